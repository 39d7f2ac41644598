/*
 * Writes debug-level Logcat messages, either under the fixed app tag or under a tag the caller
 * passes.
 */
package com.peldavik.securityschool.utils;

import android.util.Log;

/**
 * Debug log under the app's tag.
 */
public class LogUtils {

    private static final String TAG = "securityschool";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
