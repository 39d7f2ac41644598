/*
 * Exercises the home map inside MainActivity against a StandInServer: locating watches, switching
 * schools, device status, SOS paging, the arrears and cost dialogs, calling, listening in and
 * navigation. Each test first edits the server's seeded tables or the app's cache, then opens
 * MainActivity through Robolectric and waits for map overlays, a dialog or a toast. It then checks
 * started intents, dialog texts, or the commands and calls the server recorded. Intents started
 * while the map loads are drained with nextStarted before a click, so that the next intent read is
 * the one that click caused. The private helpers read the map's overlay list, collect the device
 * ids of LOCATION commands, make both seeded watches callable and pick the second pupil in a pupil
 * dialog.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.idle;
import static com.peldavik.securityschool.AppHost.read;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldavik.common.utils.ACache;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.activity.ContactActivity;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.activity.PaymentActivity;
import com.peldavik.securityschool.activity.RouteNavigationActivity;
import com.peldavik.securityschool.activity.WakeupDeviceActivity;
import com.peldavik.securityschool.adapter.SOSListAdapter;
import com.peldavik.securityschool.dialog.NewCommonDialog;
import com.peldavik.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The home map's actions inside the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class HomeActionsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        // Every test runs as user 1, whose seeded pupils wear watches 101 and 102.
        AppHost.signIn(server, 1);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    private static MainActivity openMain() {
        // setup() takes the activity through create, start and resume; the following idle runs the
        // work those steps posted, so the first requests go out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The overlays of one kind that the map of the screen keeps (the AMap stand-in's list). */
    private static <T> List<T> overlays(Activity activity, Class<T> type) {
        MapView map = activity.findViewById(R.id.map);
        List<T> found = new ArrayList<>();
        // Iterates over a copy, so overlays added during the scan cannot break the loop; passing
        // Object.class returns them all.
        for (Object overlay : new ArrayList<>((List<?>) read(map.getMap(), "overlays"))) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    private Set<Long> locateCommands() {
        Set<Long> devices = new HashSet<>();
        // The set collapses duplicates, which is why the test also counts the commands separately.
        for (JsonObject command : server.state.where("commands", "action", "LOCATION")) {
            devices.add(command.get("deviceId").getAsLong());
        }
        return devices;
    }

    @Test
    public void locateNowSendsOneCommandPerWatchAndRefusesASecondWithinAMinute() throws Exception {
        // As the last session left it: the pupils HomeFragment cached under the school name.
        JsonArray pupils = new JsonArray();
        for (JsonObject student : server.state.where("students", "userId", 1)) {
            JsonObject pupil = new JsonObject();
            pupil.add("studentId", student.get("id"));
            pupil.add("studentName", student.get("name"));
            pupil.add("deviceId", student.get("deviceId"));
            pupils.add(pupil);
        }
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setSocialName("实验小学");
        ACache.get(RuntimeEnvironment.getApplication()).put("实验小学_STUDENT_LIST", pupils.toString());

        // Entering the map locates every watch.
        MainActivity main = openMain();
        waitUntil("the watches' answer", () -> ShadowToast.showedToast("正在获取最新位置，请稍等"));
        // Watches 101 and 102 belong to the seeded pupils; a set alone would hide a second command
        // sent to the same watch.
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), locateCommands());
        assertEquals(2, server.state.where("commands", "action", "LOCATION").size());

        // Back on the map after another page, the locate button is refused within the minute.
        click(main, R.id.tv_tab_me);
        click(main, R.id.tv_tab_home);
        click(main, R.id.iv_gps_reset);
        assertEquals("获取位置太频繁了，休息一分钟吧", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any request the refused click might have started time to reach
        // the server before the count is checked again.
        Thread.sleep(300);
        idle();
        assertEquals(2, server.state.where("commands", "action", "LOCATION").size());
    }

    @Test
    public void choosingTheSecondSchoolShowsItAndReloadsItsSchoolPage() throws Exception {
        JsonObject school = server.state.first("schools", "schoolId", 901);
        // School 901 gets alarm hours and a three-point fence so that it has something to show
        // once it is chosen.
        school.add("alarmVo", JsonParser.parseString("{\"beginTime\":\"08:00\",\"endTime\":\"16:30\"}"));
        school.add("electronicRailVo", JsonParser.parseString("{\"points\":[{\"latitude\":\"39.9300\",\"longitude\":\"116.4200\"},"
                + "{\"latitude\":\"39.9300\",\"longitude\":\"116.4240\"},{\"latitude\":\"39.9280\",\"longitude\":\"116.4240\"}]}"));
        // Giving student 903 to user 1 adds the second school to this parent's list; the location
        // row for device 912 gives the camera a target once that school is chosen.
        server.state.first("students", "id", 903).addProperty("userId", 1);
        server.state.table("locations").add(JsonParser.parseString("{\"deviceId\":912,\"latitude\":39.929,\"longitude\":116.422,"
                + "\"coordinate\":\"AMAP\",\"minutesAgo\":5,\"power\":60,\"gsm\":50,\"online\":true,\"simEnabled\":true,\"sos\":false}"));

        // An earlier start cached the first school's fence, which the map draws before the server answers.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setSocialName("实验小学");
        ACache.get(RuntimeEnvironment.getApplication()).put("实验小学",
                server.state.first("schools", "schoolId", 1).get("electronicRailVo").toString());

        MainActivity main = openMain();
        // Two polygons, one per school. After the sleep there must still be exactly two, so
        // drawing school 1's fence from the cache and again from the server's answer must not
        // leave a third.
        waitUntil("both schools' fences", () -> overlays(main, Polygon.class).size() == 2);
        Thread.sleep(300);
        idle();
        assertEquals(2, overlays(main, Polygon.class).size());
        assertEquals("实验小学", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
        click(main, R.id.tv_left);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_select_school);
        list.measure(0, 0);
        // The popup's list is not laid out in a test; measure and layout create the view holders
        // that the click needs.
        list.layout(0, 0, 400, 400);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        assertFalse(popup.isShowing());
        assertEquals("阳光小学", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
        // The school's begin and end times are joined with a dash: 08:00 and 16:30 become
        // 08:00-16:30.
        assertEquals("08:00-16:30", ((TextView) main.findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals(901, PreferenceUtils.getInstance(main).getSocialId());
        // The camera moves to the location of device 912, the watch that becomes reachable through
        // the chosen school.
        assertEquals(new LatLng(39.929, 116.422), read(((MapView) main.findViewById(R.id.map)).getMap(), "cameraTarget"));
        // The school page reloads its posts for the chosen school, which shows as schoolId 901 on
        // the forum list request.
        waitUntil("the school page of the chosen school", () -> server.lastCall("/sc/forum/parent/post/list") != null
                && "901".equals(server.lastCall("/sc/forum/parent/post/list").param("schoolId")));
    }

    @Test
    public void theDeviceStatusRowCountsTheWatchesOnlineAndLeadsToTheWakeUpPage() throws Exception {
        // Taking watch 102 offline leaves one of the two watches online, which is the 1/2 that the
        // row then shows.
        server.state.first("locations", "deviceId", 102).addProperty("online", false);
        MainActivity main = openMain();
        waitUntil("the device status row", () -> main.findViewById(R.id.ll_device_status).isShown());
        assertEquals("设备在线 1/2", ((TextView) main.findViewById(R.id.tv_device_on_line)).getText().toString());
        assertEquals(3, ((ImageView) main.findViewById(R.id.iv_device_signal)).getDrawable().getLevel());
        // Drains every intent started during loading, so the intent read after the dialog confirm
        // is the one it caused.
        while (AppHost.nextStarted() != null) {
            idle();
        }
        click(main, R.id.ll_device_status);
        // The status dialog is a DialogFragment found by its tag, and its Dialog is reached
        // through getDialog().
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("showDeviceOnlineStatusDialog")).getDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(WakeupDeviceActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSosListShowsTenAlertsAPageAndLoadsTheRestAtTheEnd() throws Exception {
        // Adds 12 SOS warnings for student 1, aged 10 to 21 minutes, on top of the seeded
        // warnings.
        for (int i = 0; i < 12; i++) {
            JsonObject warning = new JsonObject();
            warning.addProperty("studentId", 1);
            warning.addProperty("warningType", "SOS");
            warning.addProperty("content", "张小明按下了求助键");
            warning.addProperty("minutesAgo", 10 + i);
            server.state.table("warnings").add(warning);
        }
        MainActivity main = openMain();
        while (AppHost.nextStarted() != null) {
            idle();
        }
        click(main, R.id.iv_sos);
        Activity sos = AppHost.launch(AppHost.nextStarted());
        RecyclerView list = sos.findViewById(R.id.rv_sos);
        SOSListAdapter adapter = (SOSListAdapter) list.getAdapter();
        // The first page holds ten rows.
        waitUntil("the first page", () -> adapter.getData().size() == 10);
        assertTrue(visibleTexts(sos).containsAll(Arrays.asList("重要提醒", "SOS求助", "【张小明】张小明按下了求助键")));

        // The second page fails once; scrolling on asks for it again instead of skipping it.
        StandInServer.Handler warnings = ((Map<String, StandInServer.Handler>) read(server, "routes")).get("POST /sc/user/warning/list");
        AtomicBoolean failed = new AtomicBoolean();
        // Only the first request for page 2 throws; getAndSet makes every later one, including the
        // retry, reach the original handler.
        server.on("POST", "/sc/user/warning/list", request -> {
            if ("2".equals(request.param("pageNo")) && !failed.getAndSet(true)) {
                throw new StandInServer.Failure(1, "服务器繁忙");
            }
            return warnings.handle(request);
        });
        // Each poll advances the main looper by a second and scrolls up and then to the end, so
        // the list sees a fresh move to its bottom. The wait ends at 14 rows: a page of 10 plus a
        // second page of 4.
        waitUntil("the second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            return adapter.getData().size() == 14;
        });
        // The failure really happened, so the 14 rows prove that page 2 was asked for again.
        assertTrue(failed.get());
        assertEquals("张小明的手环电量低", adapter.getData().get(13).getContent());
        // A short page ends the list: scrolling on asks for no third page.
        list.scrollBy(0, 100000);
        Thread.sleep(300);
        idle();
        // The server records calls on its own thread, so the list is locked while it is scanned.
        synchronized (server.calls) {
            for (StandInServer.Request call : server.calls) {
                assertFalse(call.path.equals("/sc/user/warning/list") && "3".equals(call.param("pageNo")));
            }
        }
    }

    @Test
    public void aPupilInArrearsGetsTheDialogThatLeadsToThePaymentPage() throws Exception {
        // 张小明's fee is paid for a month; 张小红's has run out.
        JsonObject fee = new JsonObject();
        // Student 1's fee is paid for 30 days; student 2 has no fee row, which puts that pupil in
        // arrears.
        fee.addProperty("studentId", 1);
        fee.addProperty("paidUntil", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        server.state.table("communicationFees").add(fee);

        MainActivity main = openMain();
        String tag = NewCommonDialog.class.getCanonicalName();
        waitUntil("the arrears dialog", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // The arrears dialog cannot be dismissed by back or an outside tap, only through its
        // buttons.
        assertFalse(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).isCancelable());
        assertEquals("您的孩子张小红通讯费用已欠费，请您及时充值缴费。",
                ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        while (AppHost.nextStarted() != null) {
            idle();
        }
        // The charge button leads to PaymentActivity.
        dialog.findViewById(R.id.tv_charge).performClick();
        idle();
        assertEquals(PaymentActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theArrearsDialogThatTheSystemBringsBackStillCloses() throws Exception {
        // With no fee rows at all, the arrears dialog appears after setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String tag = NewCommonDialog.class.getCanonicalName();
        waitUntil("the arrears dialog", () -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        // recreate() destroys the activity and builds a new one; its fragment manager restores the
        // dialog fragment, and that restored dialog must still close on its button.
        controller.recreate();
        MainActivity again = controller.get();
        idle();
        for (Fragment shown : again.getSupportFragmentManager().getFragments()) {
            if (shown instanceof NewCommonDialog) {
                ((DialogFragment) shown).getDialog().findViewById(R.id.tv_charge).performClick();
            }
        }
        idle();
        // A null tag means the restored dialog fragment was dismissed and removed.
        assertNull(again.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void listeningCostsPaidOnThePaymentPageNoLongerBlockTheMap() throws Exception {
        for (long pupil = 1; pupil <= 2; pupil++) {   // both fees paid, so only the cost dialog shows
            JsonObject fee = new JsonObject();
            fee.addProperty("studentId", pupil);
            fee.addProperty("paidUntil", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
            server.state.table("communicationFees").add(fee);
        }
        JsonObject cost = new JsonObject();
        cost.addProperty("studentId", 1);
        cost.addProperty("cost", 45.0);
        // An unpaid voice cost of 45.0 for student 1 makes the cost dialog appear.
        server.state.table("voiceCosts").add(cost);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String tag = NewCommonDialog.class.getCanonicalName();
        waitUntil("the cost dialog", () -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment owed = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertFalse(owed.isCancelable());
        owed.getDialog().findViewById(R.id.tv_charge).performClick();

        server.state.table("voiceCosts").remove(0);   // paid
        // Clearing the recorded calls makes lastCall below show only requests made after resuming.
        server.calls.clear();
        // Pausing and resuming must ask for the costs again; since the cost row is gone, no dialog
        // may come back.
        controller.pause().resume();
        AppHost.settle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(tag));
        assertTrue(server.lastCall("/sc/pay/cost/pay/student") != null);   // asked again on the return
    }

    /** Picks the second pupil in the pupil dialog that the map's actions open. */
    private static void pickSecondPupil() {
        // Uses the latest dialog, so this must be called right after the action that opens the
        // pupil dialog.
        RecyclerView pupils = ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_student);
        pupils.measure(0, 0);
        // The dialog's list is not laid out in a test; without measure and layout, the position
        // lookup would find no view holder.
        pupils.layout(0, 0, 400, 400);
        pupils.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** Makes the seeded pupils' watches ones that take calls (supplier FIND_TA). */
    private void callableWatches() {
        for (long deviceId : new long[]{101, 102}) {
            // Both seeded watches are set to FIND_TA, the supplier the test uses for watches that
            // take calls.
            server.state.first("devices", "deviceId", deviceId).addProperty("supplier", "FIND_TA");
        }
    }

    @Test
    public void callingTheWatchAsksWhichPupilThenCallsOrOpensItsContacts() throws Exception {
        callableWatches();
        // Granting CALL_PHONE lets the app start ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = openMain();
        // Two markers mean both pupils' locations have loaded, so the pupil dialog has rows to
        // pick.
        waitUntil("the pupils' markers", () -> overlays(main, Marker.class).size() >= 2);
        while (AppHost.nextStarted() != null) {
            idle();
        }
        click(main, R.id.tv_tel);
        pickSecondPupil();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要给张小红打电话吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());

        // tv_solve opens the contacts screen for the second pupil's watch, passing its device
        // number and device id 102.
        confirm.findViewById(R.id.tv_solve).performClick();
        idle();
        Intent contacts = AppHost.nextStarted();
        assertEquals(ContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("866100000000102", contacts.getStringExtra("DEVICE_NO"));
        assertEquals(102, contacts.getLongExtra("DEVICE_ID", 0));

        // The confirm button calls the watch's own phone number.
        confirm.findViewById(R.id.tv_confirm).performClick();
        idle();
        Intent call = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000102", call.getDataString());
    }

    @Test
    public void listeningInAsksWhichPupilSendsTheCommandThenCallsItsWatchOrSaysTheLinkFailed() throws Exception {
        callableWatches();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = openMain();
        waitUntil("the pupils' markers", () -> overlays(main, Marker.class).size() >= 2);
        while (AppHost.nextStarted() != null) {
            idle();
        }
        // Runs two passes: in the first the watch's command result leads to a call; in the second
        // the command is removed, so the poll fails and a failure dialog appears.
        for (int pass = 0; pass < 2; pass++) {
            click(main, R.id.tv_monitor);
            pickSecondPupil();
            // Commands accumulate, so pass 0 waits for one MONITOR command and pass 1 for two.
            int sent = pass + 1;
            waitUntil("the monitor command", () -> server.state.where("commands", "action", "MONITOR").size() == sent);
            for (JsonObject command : server.state.where("commands", "action", "MONITOR")) {
                assertEquals(102, command.get("deviceId").getAsLong());
                if (pass == 1) {
                    // A command the watch no longer knows of fails its poll.
                    server.state.table("commands").remove(command);
                }
            }
            // the app asks for the result 10 s after the watch has the command
            boolean first = pass == 0;
            waitUntil("the result", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
                // The first pass ends when a call is started; it only peeks, so that intent stays
                // queued for the check after the loop. The second pass ends on the failure title.
                return first ? shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                        : title != null && "连接失败".equals(title.getText().toString());
            });
        }
        // The second pass starts nothing, so the next intent is still the call from the first
        // pass.
        Intent call = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000102", call.getDataString());
    }

    @Test
    public void closingTheMainScreenWhileListeningInAsksForNoResult() throws Exception {
        callableWatches();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil("the pupils' markers", () -> overlays(main, Marker.class).size() >= 2);
        while (AppHost.nextStarted() != null) {
            idle();
        }
        click(main, R.id.tv_monitor);
        pickSecondPupil();
        waitUntil("the monitor command", () -> server.state.where("commands", "action", "MONITOR").size() == 1);
        // Lets the command's reply be handled, so the delayed result request is scheduled before
        // the activity is destroyed.
        AppHost.settle();
        // Destroys the activity before the 10 s delay has run.
        controller.pause().stop().destroy();
        // the result would have been asked for 10 s after the command
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No result request may reach the server once the screen is gone.
        assertNull(server.lastCall("/sc/device/getRemoteMonitorCommandResult"));
    }

    @Test
    public void navigationStartsAtThePhoneAndEndsAtThePupil() throws Exception {
        callableWatches();
        // Blanking 102's supplier leaves 101 as the only FIND_TA watch; the icon click is then
        // expected to open navigation directly, with no pupil dialog.
        server.state.first("devices", "deviceId", 102).addProperty("supplier", "");
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(39.915);
        phone.setLongitude(116.404);
        phone.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sets the phone's last known GPS fix at 39.915, 116.404, which becomes the start of the
        // route.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
        MainActivity main = openMain();
        waitUntil("the pupils' markers", () -> overlays(main, Marker.class).size() >= 2);
        while (AppHost.nextStarted() != null) {
            idle();
        }
        click(main, R.id.icon);
        Activity navigation = AppHost.launch(AppHost.nextStarted());
        assertTrue(navigation instanceof RouteNavigationActivity);

        JsonObject pupil = server.state.first("locations", "deviceId", 101);
        Set<LatLng> ends = new HashSet<>();
        // The marker positions are collected into a set, so the start and end markers may appear
        // in either order.
        for (Marker marker : overlays(navigation, Marker.class)) {
            ends.add((LatLng) read(marker, "position"));
        }
        assertEquals(new HashSet<>(Arrays.asList(new LatLng(39.915, 116.404),
                new LatLng(pupil.get("latitude").getAsDouble(), pupil.get("longitude").getAsDouble()))), ends);
        // A single route line joins the phone and the pupil.
        assertEquals(1, overlays(navigation, Polyline.class).size());
    }
}
