/*
 * Drives the main screen after log-in against a freshly started test server and checks what it
 * shows and does: the pupils' markers, the page tabs and the more menu, the Me page's step records
 * and user name, an SOS push, and the permissions it asks for. Each test logs in as the seeded
 * parent through AppHost and reads the server's state to build its expectations. It then waits on
 * or inspects the resulting views, the map's overlays, the posted notifications and the JPush
 * fields.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.read;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.fragment.ConversationListTabFragment;
import com.peldavik.securityschool.fragment.HomeFragment;
import com.peldavik.securityschool.fragment.MeFragment;
import com.peldavik.securityschool.fragment.NewsFragment;
import com.peldavik.securityschool.fragment.SchoolFragment;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * After log-in the main screen, its map with the pupils, its pages, the Me page, step records, an
 * SOS push opening it on the pupil, the permissions it asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class MainScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from cleared singletons and its own server, and tearDown stops that
        // server, so no state carries from one test to the next.
        AppHost.forgetSingletons();
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    private static MainActivity logInToMain() throws Exception {
        return (MainActivity) AppHost.launch(AppHost.logInAsSeededParent());
    }

    /** The positions of the markers the map keeps (the AMap stand-in's overlays). */
    private static Set<String> markerPositions(MainActivity main) {
        TextureMapView map = main.findViewById(R.id.map);
        // The overlays are copied before the loop, so later map changes do not disturb the
        // iteration.
        List<Object> overlays = new ArrayList<>((List<?>) read(map.getMap(), "overlays"));
        Set<String> positions = new HashSet<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng position = (LatLng) read(overlay, "position");
                // Positions are keyed as "latitude,longitude" strings, which lets them be compared
                // as a set with those built from the server's rows.
                positions.add(position.latitude + "," + position.longitude);
            }
        }
        return positions;
    }

    @Test
    public void mainScreenOpensOnTheMapWithOneMarkerPerPupilWhereTheServerHasThem() throws Exception {
        MainActivity main = logInToMain();
        assertEquals(Constants.PAGE_HOME, main.getViewPagerCurrentItem());
        assertTrue(AppHost.page(main, Constants.PAGE_HOME) instanceof HomeFragment);

        // The expected keys come from the server's first location row for each of the two seeded
        // devices, built the same way as in markerPositions.
        Set<String> expected = new HashSet<>();
        for (long deviceId : new long[]{101, 102}) {
            JsonObject location = server.state.first("locations", "deviceId", deviceId);
            expected.add(location.get("latitude").getAsDouble() + "," + location.get("longitude").getAsDouble());
        }
        // Markers arrive after the server answers, so the test waits for both before comparing
        // their positions.
        waitUntil("a marker per pupil", () -> markerPositions(main).size() == 2);
        assertEquals(expected, markerPositions(main));
        assertEquals("实验小学", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
    }

    @Test
    public void eachTabSwitchesToItsPageAndTheMoreMenuReachesTheNews() throws Exception {
        MainActivity main = logInToMain();
        // Each pair is a tab's view id and the page it should show; home comes last, so the loop
        // ends back where it began.
        int[][] tabs = {{R.id.tv_tab_message, Constants.PAGE_CHAT}, {R.id.tv_tab_school, Constants.PAGE_FORUM},
                {R.id.tv_tab_me, Constants.PAGE_ME}, {R.id.tv_tab_home, Constants.PAGE_HOME}};
        // The array is indexed by the page constant, so its order must follow the constants'
        // values; for example, pages[PAGE_CHAT] must be the conversation list.
        Class<?>[] pages = {HomeFragment.class, ConversationListTabFragment.class, NewsFragment.class,
                SchoolFragment.class, MeFragment.class};
        for (int[] tab : tabs) {
            click(main, tab[0]);
            assertEquals(tab[1], main.getViewPagerCurrentItem());
            assertEquals(pages[tab[1]], AppHost.page(main, tab[1]).getClass());
            assertTrue(AppHost.page(main, tab[1]).getUserVisibleHint());
            assertTrue(main.findViewById(tab[0]).isSelected());
        }

        click(main, R.id.iv_more);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) more.getContentView();
        // Every child of the popup is cast to TextView, so the menu is expected to hold only text
        // items; the one whose label matches is clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if ("视图切换".equals(((TextView) item).getText().toString())) {
                item.performClick();
            }
        }
        AppHost.idle();
        assertEquals(Constants.PAGE_NEWS, main.getViewPagerCurrentItem());
        assertEquals(NewsFragment.class, AppHost.page(main, Constants.PAGE_NEWS).getClass());
        assertTrue(AppHost.page(main, Constants.PAGE_NEWS).getUserVisibleHint());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stepRecordsOpenForThePupilsRightAfterAFirstLogIn() throws Exception {
        // The schools answer after the pupils, as on a slow line (wait releases the server's state lock meanwhile).
        StandInServer.Handler schools = ((Map<String, StandInServer.Handler>) read(server, "routes")).get("GET /sc/school/list");
        server.on("GET", "/sc/school/list", request -> {
            try {
                server.state.wait(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return schools.handle(request);
        });
        MainActivity main = logInToMain();
        waitUntil("the school and its pupils on the map", () -> markerPositions(main).size() == 2
                && "实验小学".equals(((TextView) main.findViewById(R.id.tv_left)).getText().toString()));
        click(main, R.id.tv_tab_me);
        // Started intents are drained, idling between them, so the next intent taken after the
        // step-records click belongs to that click.
        while (AppHost.nextStarted() != null) {
            AppHost.idle();
        }
        AppHost.page(main, Constants.PAGE_ME).getView().findViewById(R.id.stv_student_step).performClick();
        AppHost.idle();
        Activity steps = AppHost.launch(AppHost.nextStarted());
        assertFalse(steps.isFinishing());
        // The step-records screen must stay open and name the seeded pupil.
        assertEquals("张小明", ((TextView) steps.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void mePageShowsTheUsersNameFromTheServer() throws Exception {
        Intent toMain = AppHost.logInAsSeededParent();
        // The name is changed on the server after log-in but before the main screen opens, so the
        // Me page can show it only by fetching it again.
        server.state.first("users", "id", 1).addProperty("name", "张伟爸爸");
        MainActivity main = (MainActivity) AppHost.launch(toMain);
        click(main, R.id.tv_tab_me);
        TextView name = AppHost.page(main, Constants.PAGE_ME).getView().findViewById(R.id.tv_name);
        waitUntil("the user's name", () -> "张伟爸爸".equals(name.getText().toString()));
    }

    @Test
    public void anSosPushOpensAFreshMainScreenCentredOnItsPupil() throws Exception {
        // Only the log-in is run; the main screen is opened from the notification below, not from
        // the log-in's intent.
        AppHost.logInAsSeededParent();
        Context app = RuntimeEnvironment.getApplication();
        // The extra holds JSON whose "details" value is itself an escaped JSON string carrying the
        // message type SOS and id "2".
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "SOS")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "张小红 SOS")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"details\":\"{\\\"messageType\\\":\\\"SOS\\\",\\\"id\\\":\\\"2\\\",\\\"messageContent\\\":\\\"SOS\\\"}\"}");
        app.sendBroadcast(push);
        AppHost.idle();
        Notification sos = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);

        // Launching the notification's saved intent opens the fresh main screen the push leads to.
        MainActivity main = (MainActivity) AppHost.launch(shadowOf(sos.contentIntent).getSavedIntent());
        JsonObject location = server.state.first("locations", "deviceId", 102);
        Object map = ((TextureMapView) main.findViewById(R.id.map)).getMap();
        // The camera target is compared exactly with the server's location for device 102, so the
        // map has to be moved to those very coordinates.
        waitUntil("the map on the pupil", () -> ((LatLng) read(map, "cameraTarget")).latitude == location.get("latitude").getAsDouble()
                && ((LatLng) read(map, "cameraTarget")).longitude == location.get("longitude").getAsDouble());
    }

    @Test
    public void mainScreenNamesTheDeviceForPushesAndAsksForThePermissionsItLacks() throws Exception {
        // Fine location is granted in advance, so the request is expected to list only the two
        // permissions still lacking, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = logInToMain();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        // The JPush alias is expected to be the seeded parent's user id, "1".
        assertEquals("1", read(null, JPushInterface.class, "alias"));
    }
}
