/*
 * Exercises the Me-side screens with user 1 already signed in: nickname edits, feedback with a
 * photo, the question and notice pages, logging out, the update check and download, and push
 * notifications. Most screens are opened by ARouter route through open, and each result is checked
 * against the test server's state, the stored preferences, toasts and started intents. Helpers
 * turn each wait for an activity into a search of the started intents, and post push broadcasts
 * the way JPush delivers them.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.read;
import static com.peldavik.securityschool.AppHost.type;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.activity.H5NoticeActivity;
import com.peldavik.securityschool.activity.LeaveDetailActivity;
import com.peldavik.securityschool.activity.LoginActivity;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.view.NewVersionDialog;
import com.peldavik.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.jpush.android.api.JPushInterface;

/** Nickname, feedback, questions, notices, log out, app update, pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class MeTest {

    private StandInServer server;
    private PreferenceUtils prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        // The preferences returned by the sign-in are kept, so tests can seed them and check what
        // the app writes back.
        prefs = AppHost.signIn(server, 1);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void aNicknameMustBeGivenShortAndWithoutEmojiAndIsThenStored() throws Exception {
        Activity info = open("/user/info", null);
        click(info, R.id.tv_right);
        // An empty name is refused with a toast.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The name typed here is eleven characters long, one more than the limit in the toast
        // below.
        type(info, R.id.et_name, "一二三四五六七八九十一");
        click(info, R.id.tv_right);
        assertEquals("名字不能超过10个字符", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, since no modify call is recorded.
        assertNull(server.lastCall("/sc/user/modify"));
        // The surrogate pair adds an emoji; this refusal is waited for rather than checked at
        // once.
        type(info, R.id.et_name, "张爸爸\uD83D\uDE00");
        click(info, R.id.tv_right);
        waitUntil("the refusal", () -> "这里不可以输入表情".equals(ShadowToast.getTextOfLatestToast()));

        type(info, R.id.et_name, "张爸爸");
        click(info, R.id.tv_right);
        waitUntil("the change", info::isFinishing);
        // A valid name closes the screen and is stored both on the server and in the preferences.
        assertEquals("张爸爸", server.state.first("users", "id", 1).get("name").getAsString());
        assertEquals("张爸爸", prefs.getUserName());
    }

    @Test
    public void feedbackWithAScreenshotStoresTheTextAndTheImage() throws Exception {
        Activity feed = open("/master/feed", null);
        type(feed, R.id.et_feed, "定位有时不准");
        // Storage and camera are granted before the first child of the photo row is clicked, so
        // the click goes on to start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((ViewGroup) feed.findViewById(R.id.layout_select_photo)).getChildAt(0).performClick();
        // The picker's result is handed straight back to the feedback screen, built with the path
        // of a photo written to app storage.
        shadowOf(feed).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new BGAPhotoPickerActivity.IntentBuilder(feed).selectedPhotos(new ArrayList<>(Collections.singletonList(photo()))).build());
        click(feed, R.id.tv_right);
        waitUntil("the feedback to be sent", feed::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject advice = server.state.table("advices").get(0).getAsJsonObject();
        assertEquals("定位有时不准", advice.get("content").getAsString());
        assertEquals(1, advice.getAsJsonArray("images").size());
        String sent = server.lastCall("/sc/uploader/img").files.get(0);
        // The stored image name ends with "_" and the uploaded file's name, so the server adds a
        // prefix when it stores the file.
        assertTrue(advice.getAsJsonArray("images").get(0).getAsString().endsWith("_" + sent));
    }

    @Test
    public void aQuestionOpensItsAnswer() throws Exception {
        Activity list = open("/problem/list", null);
        RecyclerView questions = list.findViewById(R.id.rv_problem_list);
        // The seeded list has two questions; the first row opens the question with id 1.
        waitUntil("the questions", () -> questions.getChildCount() == 2);
        questions.getChildAt(0).performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        JsonObject question = server.state.first("questions", "id", 1);
        assertTrue(visibleTexts(detail).contains(question.get("title").getAsString()));
        WebView web = detail.findViewById(R.id.web_view);
        waitUntil("the answer", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The answer is checked as the data passed to loadDataWithBaseURL, which must equal the
        // question's content.
        assertEquals(question.get("content").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theSchoolsNoticesAreListedAndOneOpensItsText() throws Exception {
        // The school id is set before the screen opens, so only school 1's notices are listed: one
        // shown and another absent.
        prefs.setSocialId(1);
        Activity list = open("/school/notice", null);
        RecyclerView notices = list.findViewById(R.id.rv_community);
        waitUntil("the notices", () -> notices.getChildCount() == 1);
        assertTrue(visibleTexts(list).contains("期末考试安排"));
        assertFalse(visibleTexts(list).contains("冬季运动会"));
        notices.getChildAt(0).performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        WebView web = detail.findViewById(R.id.web_view);
        waitUntil("the notice", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(server.state.first("notices", "id", 1).get("content").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loggingOutEndsTheSessionAndReturnsToLogIn() throws Exception {
        String token = prefs.getUserToken();
        // Seeding a password lets the test check that log-out clears it.
        prefs.setUserPassword("123456");   // a password left in the preferences
        MainActivity main = openMe();
        AppHost.settle();   // a call still out when the session ends would be answered "signed out"
        click(main, R.id.btn_login_out);
        // Intents started before the log-in screen are skipped until one names LoginActivity.
        Intent login = startedActivity(next -> next.getComponent() != null
                && LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        // Masking the flags checks that both NEW_TASK and CLEAR_TASK are set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(prefs.getIsLogin());
        assertEquals(0, prefs.getUserId());
        assertEquals("", prefs.getUserPassword());
        // The server's session row for the old token goes away only once the log-out call is
        // answered, so it is waited for.
        waitUntil("the server session to end", () -> server.state.first("sessions", "token", token) == null);
        assertEquals(true, read(null, JPushInterface.class, "stopped"));

        // logging in again on this phone names it for the user and resumes pushes
        assertTrue(AppHost.launch(AppHost.logInAsSeededParent()) instanceof MainActivity);
        assertEquals("1", read(null, JPushInterface.class, "alias"));
        assertEquals(false, read(null, JPushInterface.class, "stopped"));
    }

    @Test
    public void onlyANewerVersionOffersTheUpdateWhichIsDownloadedAndInstalled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMe();
        click(main, R.id.stv_new_version);
        // With the seeded version, the check only reports that the app is up to date, and no
        // dialog is added.
        waitUntil("the answer", () -> "您的版本已经是最新".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(NewVersionDialog.class.getSimpleName()));

        // Raising the server's version name to "1.1" is what makes the next check offer an update.
        server.state.value("latestVersion").getAsJsonObject().addProperty("versionName", "1.1");
        Thread.sleep(500);
        click(main, R.id.stv_new_version);
        // A one-element array holds the dialog so the lambda can store what it finds for the
        // assertions below.
        DialogFragment[] dialog = new DialogFragment[1];
        waitUntil("the update dialog", () -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(NewVersionDialog.class.getSimpleName())) != null);
        assertEquals("1.1", ((TextView) dialog[0].getDialog().findViewById(R.id.tv_version_name)).getText().toString());
        dialog[0].getDialog().findViewById(R.id.tv_version_download).performClick();
        // The download ends in an ACTION_VIEW intent with the package-archive MIME type, which is
        // the install step.
        Intent install = startedActivity(next -> Intent.ACTION_VIEW.equals(next.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/com.peldavik.securityschool.apk");
        // The file saved under external storage must hold exactly the bytes the server sends for
        // the update.
        assertArrayEquals("stand-in update package of the app".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUpdateTheServerCannotSendIsNotInstalled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMe();
        JsonObject latest = server.state.value("latestVersion").getAsJsonObject();
        latest.addProperty("versionName", "1.1");
        // The download address points at a file the server does not have, so the download fails.
        latest.addProperty("downloadUrl", "http://localhost:8090/download/missing.apk");
        click(main, R.id.stv_new_version);
        DialogFragment[] dialog = new DialogFragment[1];
        waitUntil("the update dialog", () -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(NewVersionDialog.class.getSimpleName())) != null);
        dialog[0].getDialog().findViewById(R.id.tv_version_download).performClick();
        waitUntil("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed download the main screen stays open and no install starts.
        assertFalse(main.isFinishing());
    }

    @Test
    public void leaveAndNoticePushesOpenTheirPages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each payload nests escaped JSON under "details"; the leave push carries id "7" and the
        // notice push id "1".
        push("请假", "{\"details\":\"{\\\"messageType\\\":\\\"LEAVE\\\",\\\"id\\\":\\\"7\\\",\\\"messageContent\\\":\\\"已批准\\\"}\"}");
        push("学校通知", "{\"details\":\"{\\\"messageType\\\":\\\"NOTICE\\\",\\\"id\\\":\\\"1\\\",\\\"messageContent\\\":\\\"期末考试安排\\\"}\"}");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Notifications are kept in the order posted, so index 0 is the leave push and index 1 the
        // notice push.
        assertEquals(2, shown.size());

        Intent leave = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(LeaveDetailActivity.class.getName(), leave.getComponent().getClassName());
        // The id from the payload's details travels to the leave page as the string extra "id".
        assertEquals("7", leave.getStringExtra("id"));
        Intent notice = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        assertEquals(H5NoticeActivity.class.getName(), notice.getComponent().getClassName());
        Activity page = AppHost.launch(notice);
        WebView web = page.findViewById(R.id.web_view);
        waitUntil("the notice", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(server.state.first("notices", "id", 1).get("content").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** A push message as JPush hands it to the app. */
    private static void push(String title, String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        // The title also serves as the message text.
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, title);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling lets the broadcast's receiver run, so any notification it posts is there when
        // this returns.
        AppHost.idle();
    }

    /** Opens a screen by its route, as the app does. */
    private static Activity open(String path, Bundle bundle) throws Exception {
        // A null bundle is replaced with an empty one; the screen the route starts is then
        // launched from the next started intent.
        ARouter.getInstance().build(path).with(bundle == null ? new Bundle() : bundle).navigation(RuntimeEnvironment.getApplication());
        return AppHost.launch(AppHost.nextStarted());
    }

    /** The main screen on its Me page. */
    private static MainActivity openMe() throws Exception {
        MainActivity main = (MainActivity) open("/home/home", null);
        click(main, R.id.tv_tab_me);
        return main;
    }

    /** Waits for the app to start an activity that the intent test picks. */
    private static Intent startedActivity(Predicate<Intent> test) throws InterruptedException {
        Intent[] found = new Intent[1];
        // Each poll drains every intent started so far and discards those the test rejects, so a
        // match is found even behind unrelated starts.
        waitUntil("an activity to start", () -> {
            for (Intent next = AppHost.nextStarted(); next != null; next = AppHost.nextStarted()) {
                if (test.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A photo in the phone's storage. */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap compressed as PNG gives the picker a real image file to return.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
