/*
 * Drives the app's watch-binding screens under Robolectric against a StandInServer started fresh
 * for each test, then checks the server's tables and the home map. Screens are opened by ARouter
 * path or reached by clicks. Each next screen is the intent taken from nextStarted and launched
 * with AppHost. A picker's answer is fed back with receiveResult on the intent that started the
 * picker. setUp clears AppHost singletons and FileProvider's cached roots, starts the server, adds
 * a parent with no pupil and signs in as that parent. tearDown restores SplashActivity.hasStudent
 * and stops the server.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.idle;
import static com.peldavik.securityschool.AppHost.nextStarted;
import static com.peldavik.securityschool.AppHost.read;
import static com.peldavik.securityschool.AppHost.type;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.peldavik.securityschool.activity.DeviceScanActivity;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.activity.SplashActivity;
import com.peldavik.server.StandInServer;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/** Bind a watch by QR code or IMEI, fill in the pupil, relation, photo and phone, device types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class DeviceBindTest {

    /**
     * Server for the current test; its state tables hold the seed data the screens read and are
     * where the assertions check each bind's outcome.
     */
    private StandInServer server;
    /**
     * Id the server allocated for the parent added in setUp; the bind tests expect this id as the
     * pupil's owner afterwards.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        // Runs first so that state kept in static singletons by an earlier test is not reused
        // here.
        AppHost.forgetSingletons();
        // FileProvider keeps the storage roots of the previous test's phone
        ((java.util.Map<?, ?>) read(null, android.support.v4.content.FileProvider.class, "sCache")).clear();
        server = StandInServer.start();
        // a parent who has just registered and has no pupil yet
        userId = server.state.newId();
        // The user row has only id, phone and name, and setUp adds nothing to the pupil or device
        // tables, so this parent starts with no bound watch.
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("phone", "13700005678");
        user.addProperty("name", "陈静");
        server.state.table("users").add(user);
        // Signs the app in as the new user; every test in this class then acts as this account.
        AppHost.signIn(server, userId);
    }

    @After
    public void tearDown() throws Exception {
        // hasStudent is static and one test sets it false, so it is put back here to keep that
        // value from reaching the next test.
        SplashActivity.hasStudent = true;
        // Runs even when the test fails, because @After methods run whatever the outcome, so no
        // server is left running.
        AppHost.stop(server);
    }

    @Test
    public void typeTheImeiPickSchoolPupilRelationAndPhotoThenThePupilIsTheParents() throws Exception {
        // Cleared so the app treats this parent as one without a pupil; tearDown sets it back.
        SplashActivity.hasStudent = false;
        Activity bind = open("/device/bind", null);
        click(bind, R.id.btn_add_device);
        Activity guide = AppHost.launch(nextStarted());
        click(guide, R.id.tv_hand);
        Activity input = AppHost.launch(nextStarted());
        // A 15-digit IMEI the server knows. The pupil form starts only after the server answers,
        // so started polls for it instead of a single nextStarted.
        type(input, R.id.et_device, "866100000000911");
        click(input, R.id.btn_sure);
        Activity add = AppHost.launch(started("the pupil of the watch"));
        // The form arrives holding the IMEI and a school, with the upload-photo hint shown.
        // Clicking the content view's second child hides that hint, as the next assertion checks.
        assertTrue(visibleTexts(add).containsAll(asList("866100000000911", "实验小学", "点击头像，上传孩子照片")));
        ((ViewGroup) add.findViewById(android.R.id.content)).getChildAt(1).performClick();
        assertFalse(visibleTexts(add).contains("点击头像，上传孩子照片"));

        click(add, R.id.stv_school_choose);
        // The school picker's own result intent is later delivered to the form through this same
        // starting intent, as the system would deliver it.
        Intent toSchool = nextStarted();
        Activity school = AppHost.launch(toSchool);
        waitUntil("the schools", () -> visibleTexts(school).contains("阳光小学"));
        type(school, R.id.edit_student, "实验");
        // Moves the main looper's clock 300 ms before waiting for the filtered list, which must
        // drop the school that does not match the typed text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil("the search", () -> !visibleTexts(school).contains("阳光小学"));
        clickRow(school, R.id.rv_student_list, "实验小学");
        shadowOf(add).receiveResult(toSchool, Activity.RESULT_OK, shadowOf(school).getResultIntent());

        click(add, R.id.stv_student_choose);
        Intent toStudent = nextStarted();
        Activity student = AppHost.launch(toStudent);
        type(student, R.id.edit_student, "李");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The pupil search is awaited by a guardian label in its rows, then the row with the
        // pupil's name is clicked.
        waitUntil("the pupils", () -> visibleTexts(student).contains("监护人:李娜"));
        clickRow(student, R.id.rv_student_list, "李小红");
        shadowOf(add).receiveResult(toStudent, Activity.RESULT_OK, shadowOf(student).getResultIntent());

        click(add, R.id.stv_role_choose);
        Activity relation = AppHost.launch(nextStarted());
        // Picking a fixed relation closes the relation screen at once, with no further step; the
        // form then shows the chosen relation.
        click(relation, R.id.ll_mam);
        assertTrue(relation.isFinishing());

        addPhoto(add);
        type(add, R.id.edit_phone, "13912345678");
        assertTrue(visibleTexts(add).containsAll(asList("李小红（监护人：李娜）", "妈妈")));
        click(add, R.id.tv_next);
        // After next is pressed and the bind succeeds, the form sends set-up commands to the
        // watch. This wait ends once the server has seen one.
        waitUntil("the set-up commands", () -> server.lastCall("/sc/device/sendSyncCommand") != null);
        // the app asks for the command's result every few seconds until the watch has carried it out
        waitUntil("the watch to be set up", () -> {
            // Until the app has asked for a command result, the clock moves 100 ms per check so
            // the app's delayed poll can come due. After that the wait only checks whether the
            // form has closed.
            if (server.lastCall("/sc/device/getCommandResult") == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            return add.isFinishing();
        });

        // On the server, the pupil with id 901 now belongs to this parent and is linked to device
        // 911. The relation stored for this parent is the one picked, and the device holds the
        // typed phone.
        JsonObject pupil = server.state.first("students", "id", 901);
        assertEquals(userId, pupil.get("userId").getAsLong());
        assertEquals(911, pupil.get("deviceId").getAsLong());
        assertEquals("妈妈", server.state.relation(pupil, userId));
        assertEquals("13912345678", server.state.first("devices", "deviceId", 911).get("tel").getAsString());

        // Once the form closes, the main screen is the next started intent.
        MainActivity main = (MainActivity) AppHost.launch(nextStarted());
        JsonObject watch = server.state.first("locations", "deviceId", 911);
        // Built with the same double-to-string concatenation markerPositions uses, so the two
        // strings compare equal.
        String where = watch.get("latitude").getAsDouble() + "," + watch.get("longitude").getAsDouble();
        waitUntil("the pupil on the map", () -> markerPositions(main).contains(where));
    }

    @Test
    public void theFormRefusesAMissingPhotoPupilOrRelationABadPhoneAndALongCustomRelation() throws Exception {
        // Opens the form directly with the IMEI and school given, so only the photo, pupil,
        // relation and phone remain to be refused one by one.
        Bundle bundle = new Bundle();
        bundle.putString("deviceNo", "866100000000911");
        bundle.putString("schoolName", "实验小学");
        bundle.putLong("schoolId", 1);
        Activity add = open("/device/add", bundle);
        // Each press of next, with one more field filled, shows the toast for the next missing
        // field, in the order photo, pupil, relation.
        click(add, R.id.tv_next);
        assertEquals("请上传学生头像", ShadowToast.getTextOfLatestToast());

        addPhoto(add);
        click(add, R.id.tv_next);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());

        // The pupil picker's result is built by hand with the extras the form reads: studentId,
        // studentName and guardian.
        click(add, R.id.stv_student_choose);
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent()
                .putExtra("studentId", 902L).putExtra("studentName", "赵小雨").putExtra("guardian", "赵磊"));
        click(add, R.id.tv_next);
        assertEquals("请选择关系", ShadowToast.getTextOfLatestToast());

        click(add, R.id.stv_role_choose);
        Activity relation = AppHost.launch(nextStarted());
        // With no custom name, next is refused. A six-character name is refused too and the screen
        // stays open. A two-character name is accepted and appears in the form.
        click(relation, R.id.tv_next);
        assertEquals("请输入其他称呼", ShadowToast.getTextOfLatestToast());
        type(relation, R.id.ed_name, "隔壁家的叔叔");
        click(relation, R.id.tv_next);
        assertEquals("称呼超过5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(relation.isFinishing());
        type(relation, R.id.ed_name, "小姨");
        click(relation, R.id.tv_next);
        assertTrue(visibleTexts(add).contains("小姨"));

        // A five-digit number is refused with the enter-phone toast.
        type(add, R.id.edit_phone, "12345");
        click(add, R.id.tv_next);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // Neither a photo upload nor a bind request reached the server, so every refusal above
        // happened in the app.
        assertNull(server.lastCall("/sc/uploader/img"));
        assertNull(server.lastCall("/sc/device/bind"));
    }

    @Test
    public void aScannedWatchAlreadyLinkedToAPupilCannotChangeSchoolOrPupil() throws Exception {
        // The scan screen uses the camera, so the permission is granted before the guide opens it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity guide = open("/device/add/guide", null);
        click(guide, R.id.tv_next);
        DeviceScanActivity scan = (DeviceScanActivity) AppHost.launch(nextStarted());
        // The scanner's callback is read from the activity's private field and called directly in
        // place of a camera decode.
        CodeUtils.AnalyzeCallback camera = (CodeUtils.AnalyzeCallback) read(scan, "analyzeCallback");
        camera.onAnalyzeFailed();
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
        // A bare IMEI unknown to the server yields the device-not-found toast once the lookup
        // answers.
        camera.onAnalyzeSuccess(null, "866100000000999");
        waitUntil("the refusal", () -> "设备不存在，请核对IMEI号".equals(ShadowToast.getTextOfLatestToast()));
        // A JSON payload carrying deviceOnlyId is accepted. This watch is already linked to a
        // pupil, so the form opens filled in and its phone field is disabled.
        camera.onAnalyzeSuccess(null, "{\"deviceOnlyId\":\"866100000000912\"}");
        Activity add = AppHost.launch(started("the linked pupil"));
        assertTrue(visibleTexts(add).containsAll(asList("阳光小学", "王小刚(监护人：王强)", "13900000912")));
        assertFalse(add.findViewById(R.id.edit_phone).isEnabled());

        // For a linked watch, both pickers are refused with the already-bound toast and start no
        // screen; nextStarted returning null shows that.
        click(add, R.id.stv_school_choose);
        assertEquals("该设备已经绑定学生", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        click(add, R.id.stv_student_choose);
        assertEquals("该设备已经绑定学生", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // the same watch typed into the IMEI screen: looked up once 15 digits are in
        Activity imei = open("/device/imei/add", null);
        // Fourteen digits start nothing. At the fifteenth digit the lookup runs, and after the
        // answer the form starts with the linked pupil's id and the IMEI as extras.
        type(imei, R.id.edit_device_imei, "86610000000091");
        assertNull(nextStarted());
        type(imei, R.id.edit_device_imei, "866100000000912");
        Intent again = started("the linked pupil again");
        assertEquals(903L, again.getLongExtra("studentId", 0));
        assertEquals("866100000000912", again.getStringExtra("deviceNo"));
    }

    @Test
    public void anInvitedParentScansTheInviteAndBecomesAGuardianOfThePupil() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity guide = open("/device/add/guide", null);
        click(guide, R.id.tv_next);
        DeviceScanActivity scan = (DeviceScanActivity) AppHost.launch(nextStarted());
        // the QR of the first parent's invite screen (StudentsAndWatchTest) for 张小红's watch
        ((CodeUtils.AnalyzeCallback) read(scan, "analyzeCallback")).onAnalyzeSuccess(null, "{\"deviceOnlyId\":\"866100000000102\"}");
        // The form is started only after the server has looked up the scanned watch, hence the
        // polling started.
        Activity add = AppHost.launch(started("the filled-in form"));
        assertTrue(visibleTexts(add).containsAll(asList("实验小学", "张小红(监护人：张伟)", "13900000102")));
        click(add, R.id.stv_role_choose);
        // Picks a relation on the relation screen and submits. The wait below moves the clock
        // until the command result is polled, as in the first test.
        click(AppHost.launch(nextStarted()), R.id.ll_mam);
        click(add, R.id.tv_next);
        waitUntil("the watch to be set up", () -> {
            if (server.lastCall("/sc/device/getCommandResult") == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            return add.isFinishing();
        });
        assertEquals(1, server.state.first("students", "id", 2).get("userId").getAsLong());   // still the first parent's

        MainActivity main = (MainActivity) AppHost.launch(nextStarted());
        JsonObject watch = server.state.first("locations", "deviceId", 102);
        String where = watch.get("latitude").getAsDouble() + "," + watch.get("longitude").getAsDouble();
        // After the bind the main map must show a marker at the watch's stored position.
        waitUntil("the pupil on the map", () -> markerPositions(main).contains(where));

        // her own invite names her relation; her unbind leaves the pupil and its watch to the first parent
        Activity manage = open("/student/manage", null);
        waitUntil("her pupil", () -> visibleTexts(manage).contains("张小红"));
        ((RecyclerView) manage.findViewById(R.id.rv_student_list)).getChildAt(0).findViewById(R.id.tv_share).performClick();
        // The first row's share button, clicked just above, opened the invite screen. Its message
        // option starts an SMS intent whose body starts with the pupil's name and this parent's
        // relation.
        click(AppHost.launch(nextStarted()), R.id.ll_message);
        assertTrue(nextStarted().getStringExtra("sms_body").startsWith("张小红的妈妈邀请您"));
        clickRow(manage, R.id.rv_student_list, "张小红");
        // The unbind button opens a confirm dialog. Its button is found by text in the latest
        // dialog's window.
        click(AppHost.launch(nextStarted()), R.id.btn_login_out);
        ArrayList<View> sure = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        sure.get(0).performClick();
        waitUntil("her unbind", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the unbind, only user 1's relation remains in the pupil's guardians map, and the
        // device still points at pupil 2.
        assertEquals("{\"1\":\"爸爸\"}", server.state.first("students", "id", 2).get("guardians").toString());
        assertEquals(2, server.state.first("devices", "deviceId", 102).get("studentId").getAsLong());
    }

    @Test
    public void aRadarWatchIsBoundWithJustThePupilsPhoto() throws Exception {
        Bundle bundle = new Bundle();
        // The bundle carries a whole form, including an already uploaded headImg URL, and the
        // commit button is enabled as soon as the screen opens.
        bundle.putString("headImg", "http://localhost:8090/files/zhao.png");
        bundle.putLong("studentId", 902);
        bundle.putLong("schoolId", 1);
        bundle.putString("deviceNo", "866100000000911");
        bundle.putString("studentName", "赵小雨");
        bundle.putString("relation", "爸爸");
        bundle.putString("tel", "13912340000");
        Activity photo = open("/device/photo/add", bundle);
        assertTrue(photo.findViewById(R.id.btn_commit).isEnabled());
        click(photo, R.id.btn_commit);
        waitUntil("the bind", photo::isFinishing);
        JsonObject pupil = server.state.first("students", "id", 902);
        assertEquals(userId, pupil.get("userId").getAsLong());
        assertEquals(911, pupil.get("deviceId").getAsLong());
        // The stored portrait is exactly the headImg URL from the bundle.
        assertEquals("http://localhost:8090/files/zhao.png", pupil.get("portrait").getAsString());
    }

    @Test
    public void theDeviceTypesAreListedAndOneOpensTheFormWhichWantsASchoolBeforeAPupil() throws Exception {
        Activity list = open("/device/list", null);
        // Waits until the device types from the server are listed; the bind entry text is checked
        // as well.
        waitUntil("the device types", () -> visibleTexts(list).contains("电子手环"));
        assertTrue(visibleTexts(list).contains("绑定设备"));
        clickRow(list, R.id.rv_device, "电子手环");
        Activity add = AppHost.launch(nextStarted());
        // With no school chosen, the pupil picker is refused with the choose-school-first toast
        // and no screen starts.
        click(add, R.id.stv_student_choose);
        assertEquals("请先选择孩子学校", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    private static Activity open(String path, Bundle bundle) throws Exception {
        // A null bundle is replaced by an empty one before with() receives it. Navigation uses the
        // application context, and the intent it starts is launched.
        ARouter.getInstance().build(path).with(bundle == null ? new Bundle() : bundle).navigation(RuntimeEnvironment.getApplication());
        return AppHost.launch(nextStarted());
    }

    /** The next screen the app starts once the server has answered. */
    private static Intent started(String what) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found. nextStarted hands out each
        // started intent, so the check's own result must be kept and not fetched again.
        Intent[] next = new Intent[1];
        waitUntil(what, () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static void clickRow(Activity activity, int listId, String text) {
        // Only rows currently laid out as children of the RecyclerView are searched. The first row
        // with a matching text is clicked, then idle runs the click's work. A missing row fails
        // the test.
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View view, String text) {
        // Depth-first search for a TextView whose whole text equals text; contentEquals compares
        // against any CharSequence, spanned text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks a photo from the phone's storage in the picker and lets the phone's crop app crop it. */
    private static void addPhoto(Activity add) throws Exception {
        // Registers an activity with a filter for the crop action on image data, so the app's crop
        // request finds an activity to start.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cropApp = new ComponentName("com.android.gallery", "com.android.gallery.CropImage");
        packages.addActivityIfNotPresent(cropApp);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        packages.addIntentFilterForActivity(cropApp, crop);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // The source photo is written under DCIM on external storage; mkdirs creates that folder
        // if it is missing.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/child.png");
        photo.getParentFile().mkdirs();
        writeImage(photo);
        click(add, R.id.iv_photo);
        // The picker result is built with the picker's own IntentBuilder, holding the one photo
        // path, so its extras have the picker's format.
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK,
                new BGAPhotoPickerActivity.IntentBuilder(add).selectedPhotos(new ArrayList<>(Collections.singletonList(photo.getPath()))).build());
        Intent toCrop = nextStarted();
        // The crop request names its output URI. The cropped image is written to choose_photo
        // under that URI's last path segment, because the crop result below is an empty intent.
        Uri output = toCrop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(new File(Environment.getExternalStorageDirectory(), "choose_photo"), output.getLastPathSegment()));
        shadowOf(add).receiveResult(toCrop, Activity.RESULT_OK, new Intent());
    }

    private static void writeImage(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap compressed to PNG at quality 100; try-with-resources closes
            // the stream.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The positions of the markers the home map keeps (the AMap stand-in's overlays). */
    private static java.util.List<String> markerPositions(MainActivity main) {
        TextureMapView map = main.findViewById(R.id.map);
        java.util.List<String> positions = new ArrayList<>();
        // Reads the map object's private overlays list and copies it before looping, so a change
        // to that list cannot disturb the loop. Only Marker overlays are kept, each as
        // latitude,longitude.
        for (Object overlay : new ArrayList<>((java.util.List<?>) read(map.getMap(), "overlays"))) {
            if (overlay instanceof Marker) {
                LatLng position = (LatLng) read(overlay, "position");
                positions.add(position.latitude + "," + position.longitude);
            }
        }
        return positions;
    }
}
