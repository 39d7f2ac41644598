/*
 * Tests the pupil list and its alarm switch, unbinding a watch, changing its work mode, phone-book
 * sync and the invite QR code, with user 1 signed in on a fresh local server. open routes through
 * ARouter, checks that the started intent names the expected activity class, and returns a set-up
 * ActivityController, so a test can pause and resume the screen later. rows measures and lays out
 * a RecyclerView so that its rows exist as views before they are counted or tapped. student reads
 * a pupil row from the server tables. pending and countCalls read the server's state and call log
 * while holding their locks, because server threads write to them.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.idle;
import static com.peldavik.securityschool.AppHost.nextStarted;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldavik.securityschool.activity.ContactActivity;
import com.peldavik.securityschool.activity.DeviceBindActivity;
import com.peldavik.securityschool.activity.DeviceModeActivity;
import com.peldavik.securityschool.activity.InviteActivity;
import com.peldavik.securityschool.activity.StudentDetailActivity;
import com.peldavik.securityschool.activity.StudentManageActivity;
import com.peldavik.securityschool.view.PatchUpdateFailDialog;
import com.peldavik.securityschool.view.PatchUpdateSuccessDialog;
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

/** The pupils list and alarm switch, unbinding, work mode, phone book sync, invite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class StudentsAndWatchTest {

    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        AppHost.signIn(server, 1);
        // Const.timeMillis is a static, so it keeps its value across tests in one JVM unless it is
        // set here.
        Const.timeMillis = 0;
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    /** Starts the screen of the route with the Bundle, as ARouter does from another screen. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(RuntimeEnvironment.getApplication());
        Intent intent = nextStarted();
        // Fails right away if the route starts a different activity than expected, instead of
        // building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The list laid out, so that its rows exist as views. */
    private static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An exact 1080×5000 size leaves room for every row. Without a measure and layout pass,
        // the list may report no children at all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private JsonObject student(long id) {
        // The first row of the server's students table with that id. It is the live object, so it
        // reflects changes the app makes through the server.
        return server.state.first("students", "id", id);
    }

    @Test
    public void theAlarmSwitchIsStoredOnTheServer() throws Exception {
        StudentManageActivity manage = open(StudentManageActivity.class, "/student/manage", new Bundle()).get();
        waitUntil("the pupils", () -> rows(manage, R.id.rv_student_list).getChildCount() == 2);
        CompoundButton alarm = rows(manage, R.id.rv_student_list).getChildAt(0).findViewById(R.id.switch_alarm);
        // The switch starts checked for pupil 1, and the tap below stores ignoreAlarmFlag as true,
        // so checked means the alarm is not ignored.
        assertTrue(alarm.isChecked());

        alarm.performClick();
        // has is checked first because the row may not hold the field until the app writes it.
        waitUntil("the stored switch", () -> student(1).has("ignoreAlarmFlag") && student(1).get("ignoreAlarmFlag").getAsBoolean());

        // A second screen reads the switch from the server, which proves the change was stored
        // there and not only shown.
        StudentManageActivity again = open(StudentManageActivity.class, "/student/manage", new Bundle()).get();
        waitUntil("the pupils", () -> rows(again, R.id.rv_student_list).getChildCount() == 2);
        assertFalse(((CompoundButton) rows(again, R.id.rv_student_list).getChildAt(0).findViewById(R.id.switch_alarm)).isChecked());
    }

    private StudentDetailActivity unbindFromDetail(Intent toDetail) throws Exception {
        // Clears earlier toasts, so the success toast awaited below can only come from this
        // unbind.
        ShadowToast.reset();
        StudentDetailActivity detail = Robolectric.buildActivity(StudentDetailActivity.class, toDetail).setup().get();
        click(detail, R.id.btn_login_out);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm button is found by its text inside the dialog's decor view, because the test
        // has no id for it.
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        waitUntil("the unbind", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        return detail;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text matches. The loop only
     * runs when the view is a ViewGroup.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void unbindingOneOfTwoReturnsToTheListThenTheLastGoesToBind() throws Exception {
        ActivityController<StudentManageActivity> controller = open(StudentManageActivity.class, "/student/manage", new Bundle());
        StudentManageActivity manage = controller.get();
        waitUntil("the pupils", () -> rows(manage, R.id.rv_student_list).getChildCount() == 2);
        rows(manage, R.id.rv_student_list).getChildAt(0).performClick();
        Intent toDetail = nextStarted();
        // The detail screen is told how many watches the user has. With 2, unbinding one returns
        // to the list.
        assertEquals(2, toDetail.getLongExtra("device_count", 0));
        assertTrue(unbindFromDetail(toDetail).isFinishing());
        // The unbound pupil's userId drops to 0 on the server.
        assertEquals(0, student(1).get("userId").getAsLong());

        // Pausing and resuming makes the list load again from the server, now with one pupil.
        controller.pause().resume();
        waitUntil("the list without the pupil", () -> rows(manage, R.id.rv_student_list).getChildCount() == 1);
        rows(manage, R.id.rv_student_list).getChildAt(0).performClick();
        Intent toLastDetail = nextStarted();
        assertEquals(1, toLastDetail.getLongExtra("device_count", 0));
        // Unbinding the last watch may start several activities, so the queue is read until the
        // bind screen appears.
        unbindFromDetail(toLastDetail);
        Intent next = nextStarted();
        while (next != null && !next.getComponent().getClassName().equals(DeviceBindActivity.class.getName())) {
            next = nextStarted();
        }
        assertNotNull(next);
        // Only these two bits are compared, so other flags on the intent do not matter. Both must
        // be set, so the bind screen starts in a new, cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void changingTheModeReportsSuccess() throws Exception {
        long deviceId = student(1).get("deviceId").getAsLong();
        Bundle bundle = new Bundle();
        bundle.putLong("id", deviceId);
        bundle.putString("mode", "SMART");
        // Opening with SMART and saving without another choice stores STANDBY for the device on
        // the server.
        DeviceModeActivity mode = open(DeviceModeActivity.class, "/device/mode/change", bundle).get();
        click(mode, R.id.rl_save);
        waitUntil("the mode change", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && mode.isFinishing());
        assertEquals("STANDBY", server.state.first("devices", "deviceId", deviceId).get("mode").getAsString());
    }

    private ContactActivity openContacts(String deviceNo) {
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_NO", deviceNo);
        // The contact list needs the device number, the device id and the pupil's name, all taken
        // from pupil 1's rows.
        bundle.putLong("DEVICE_ID", student(1).get("deviceId").getAsLong());
        bundle.putString("STUDENT_NAME", student(1).get("name").getAsString());
        return open(ContactActivity.class, "/contact/list", bundle).get();
    }

    @Test
    public void thePhoneBookSyncUpdatesTheWhitelistAndIsRefusedWithinTheThrottleTime() throws Exception {
        // The device number of pupil 1's watch, used to pick its rows from the whiteList table.
        String deviceNo = server.state.first("devices", "deviceId", student(1).get("deviceId").getAsLong()).get("deviceNo").getAsString();
        ContactActivity contacts = openContacts(deviceNo);
        View update = contacts.findViewById(R.id.tv_update);
        // tv_update is shown only while the device has numbers not yet synced.
        waitUntil("the pending numbers", () -> update.getVisibility() == View.VISIBLE);

        update.performClick();
        // the watch has the numbers before the screen's first query runs
        for (int i = 0; i < 500 && pending(deviceNo) > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, pending(deviceNo));
        waitUntil("the success dialog", () -> contacts.getSupportFragmentManager()
                .findFragmentByTag(PatchUpdateSuccessDialog.class.getName()) != null);
        // After the success dialog, tv_update is hidden because nothing is left to sync.
        assertEquals(View.GONE, update.getVisibility());
        // the update's time limit then passes without a failure
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(contacts.getSupportFragmentManager().findFragmentByTag(PatchUpdateFailDialog.class.getName()));

        // Adds one unsynced number, queryStatus "0", so the reopened screen shows tv_update again.
        JsonObject added = new JsonObject();
        added.addProperty("deviceNo", deviceNo);
        added.addProperty("whiteNumber", "13700007777");
        added.addProperty("queryStatus", "0");
        server.state.table("whiteList").add(added);
        ContactActivity again = openContacts(deviceNo);
        View updateAgain = again.findViewById(R.id.tv_update);
        waitUntil("the new pending number", () -> updateAgain.getVisibility() == View.VISIBLE);
        // Counts batchUpdate calls before the tap, so any new call can be detected.
        int sent = countCalls("/sc/device/whitelist/batchUpdate");
        updateAgain.performClick();
        idle();
        // Gives a request thread time to reach the server before the calls are counted again.
        Thread.sleep(300);
        // No new batchUpdate call means the second sync inside the throttle time was refused
        // before any request was sent.
        assertEquals(sent, countCalls("/sc/device/whitelist/batchUpdate"));
        assertEquals("0", added.get("queryStatus").getAsString());
    }

    private long pending(String deviceNo) {
        // Holds the state's lock while filtering, because server threads may change the table at
        // the same time.
        synchronized (server.state) {
            return server.state.where("whiteList", "deviceNo", deviceNo).stream()
                    .filter(row -> !"1".equals(row.get("queryStatus").getAsString())).count();
        }
    }

    private int countCalls(String path) {
        // Holds the call log's lock, because server threads add calls while the test counts them.
        synchronized (server.calls) {
            return (int) server.calls.stream().filter(call -> call.path.equals(path)).count();
        }
    }

    @Test
    public void theInviteScreenShowsAQrImageOfTheDeviceId() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("DOID", "DO20240001");
        bundle.putString("DEVICE_TEL", "13900000001");
        bundle.putString("NAME", "张小明");
        bundle.putString("RELATION", "爸爸");
        InviteActivity invite = open(InviteActivity.class, "/device/invite", bundle).get();
        // Reads the pixels of the image shown in iv_code and decodes them with ZXing's
        // QRCodeReader, so the check covers the image itself and not only the text beside it.
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR payload is a JSON object holding the DoID from the Bundle.
        assertEquals("{\"deviceOnlyId\":\"DO20240001\"}", text);
        assertEquals("手环DoID: DO20240001", ((TextView) invite.findViewById(R.id.tv_doid)).getText().toString());

        // ll_message starts an SENDTO intent whose sms_body carries the DoID.
        click(invite, R.id.ll_message);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("DO20240001"));
    }
}
