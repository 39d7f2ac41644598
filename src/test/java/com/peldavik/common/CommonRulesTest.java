/*
 * Robolectric tests for the rules the screens rely on in PreferenceUtils and DateUtils.
 * freshPreferences clears the singleton through reflection, so each test gets preferences bound to
 * its own Application. The first test stores a list and session fields, then checks which of them
 * clearPref resets. The second checks the server-time conversion, the day interval and the weekday
 * name.
 */
package com.peldavik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Rules in com.peldavik.common that the app's screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    /**
     * Without this, getInstance would return the instance bound to the previous test's
     * Application.
     */
    private static PreferenceUtils freshPreferences() throws Exception {
        Field instance = PreferenceUtils.class.getDeclaredField("preferenceUtils");
        instance.setAccessible(true);
        instance.set(null, null);
        return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void preferencesKeepObjectsAndLogOutClearsOnlyTheSession() throws Exception {
        PreferenceUtils prefs = freshPreferences();
        prefs.setMyDevices(new ArrayList<>(Arrays.asList("860001", "860002")));
        prefs.setUserAccount("13800138000");
        prefs.setUserId(7);
        prefs.setIsLogin(true);

        // The stored list comes back equal, with its element type chosen by the caller.
        assertEquals(Arrays.asList("860001", "860002"), prefs.<ArrayList<String>>getMyDevices());
        prefs.clearPref();
        assertEquals(0, prefs.getUserId());
        assertFalse(prefs.getIsLogin());
        // The account number outlives clearPref, while the user id drops to 0 and login to false.
        assertEquals("13800138000", prefs.getUserAccount());
    }

    @Test
    public void serverTimesAreShownInChinaTime() throws Exception {
        // The conversion adds eight hours, which moves 20:15 past midnight into the next day's
        // 04:15; null gives an empty string.
        assertEquals("2019-08-21 04:15", DateUtils.convertDateFromChina("2019-08-20T20:15:00.000"));
        assertEquals("", DateUtils.convertDateFromChina(null));
        // The later date goes first, and the interval comes back as a String.
        assertEquals("2", DateUtils.getIntervalDays("2019-08-22", "2019-08-20"));
        assertEquals("周二", DateUtils.dateToWeek("20190820"));
    }
}
