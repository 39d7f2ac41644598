/*
 * Drives the app's launch and account screens under Robolectric against a local HTTP server
 * started fresh for each test, checking which screen each flow starts next and what the
 * preferences hold afterwards. Each test either builds an activity directly or launches the intent
 * the previous screen started, then types and clicks through AppHost helpers. Before asserting, it
 * waits on toasts, finishing screens or preference values. The server's state tables both receive
 * seed data, such as users, and expose results, such as SMS codes, registered users and recorded
 * calls. setUp clears app singletons before starting the server, and tearDown passes the server to
 * AppHost.stop.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.idle;
import static com.peldavik.securityschool.AppHost.nextStarted;
import static com.peldavik.securityschool.AppHost.type;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.activity.DeviceBindActivity;
import com.peldavik.securityschool.activity.ForgetPasswordActivity;
import com.peldavik.securityschool.activity.H5Activity;
import com.peldavik.securityschool.activity.LoginActivity;
import com.peldavik.securityschool.activity.LogoutActivity;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.activity.RegisterActivity;
import com.peldavik.securityschool.activity.SimDisableActivity;
import com.peldavik.securityschool.activity.SplashActivity;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Splash, log in, register, reset the password, kicked-out screens, signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class LaunchAndAccountTest {

    /**
     * Replaced in every setUp; tests and helpers read and seed its state tables directly.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so singletons built by a previous test are dropped before
        // this test's app code runs.
        AppHost.forgetSingletons();
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    /**
     * Looks up the app's own preference store through the current Robolectric application, so
     * assertions see what the app itself saved.
     */
    private static PreferenceUtils prefs() {
        return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the latest toast counts, so one shown earlier and then replaced no longer matches; the
     * literal is the receiver, so a null latest toast gives false.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns null when the server has no code for the phone yet, which is why callers first wait
     * for the send-success toast.
     */
    private String smsCode(String phone) {
        JsonObject sms = server.state.first("smsCodes", "phone", phone);
        return sms == null ? null : sms.get("code").getAsString();
    }

    /**
     * The started intent must name an explicit component; its class name is resolved so it can be
     * compared with an activity class.
     */
    private static Class<?> startedClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void splashGoesToLoginWhenLoggedOutAndToDeviceBindForALoggedInUserWithoutPupils() throws Exception {
        // First launch with no login: once the config arrives, advancing the main looper by a
        // second lets any delayed navigation run before the started intent is read.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // An interval of 30000 ms in the preferences marks that the config response has been
        // stored.
        waitUntil("the app config", () -> prefs().getRefreshStudentLocationIntevel() == 30_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class, startedClass(nextStarted()));

        // Second launch: a user with an id and phone but no pupils is seeded and signed in.
        long userId = server.state.newId();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("phone", "13700001234");
        server.state.table("users").add(user);
        AppHost.signIn(server, userId);
        // Set to true first so that its turning false marks the splash having processed the school
        // list.
        SplashActivity.hasStudent = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil("the school list", () -> !SplashActivity.hasStudent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DeviceBindActivity.class, startedClass(nextStarted()));
    }

    @Test
    public void registerWithTheTextedCodeThenLogInLandsOnDeviceBind() throws Exception {
        // The login screen is kept so it can receive the register screen's result later.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_reg);
        Intent toRegister = nextStarted();
        Activity register = AppHost.launch(toRegister);
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.et_phone, "13900001111");
        click(register, R.id.btn_get_code);
        waitUntil("the SMS code", () -> toasted("发送成功"));
        // The code is read only after the success toast, when the server has recorded it for this
        // phone.
        type(register, R.id.et_validate_code, smsCode("13900001111"));
        type(register, R.id.et_psw, "secret88");
        click(register, R.id.btn_register);
        waitUntil("registration", () -> toasted("注册成功") && register.isFinishing());

        // Delivers the register screen's result to login with the original request intent; login
        // is then clicked without any typing, so its credentials come from this result.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        click(login, R.id.btn_login);
        waitUntil("the screen after log in", login::isFinishing);
        Activity bind = AppHost.launch(nextStarted());
        assertEquals(DeviceBindActivity.class, bind.getClass());
        assertTrue(AppHost.visibleTexts(bind).contains("添加手表"));
        assertTrue(prefs().getIsLogin());
        // The saved user id must equal the id the server gave the newly registered phone.
        assertEquals(server.state.first("users", "phone", "13900001111").get("id").getAsLong(), prefs().getUserId());
    }

    @Test
    public void resetThePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        Intent toReset = nextStarted();
        Activity reset = AppHost.launch(toReset);
        assertEquals(ForgetPasswordActivity.class, reset.getClass());

        type(reset, R.id.et_phone, "13800138000");
        click(reset, R.id.btn_get_code);
        waitUntil("the SMS code", () -> toasted("发送成功"));
        type(reset, R.id.et_validate_code, smsCode("13800138000"));
        type(reset, R.id.et_psw, "newpass1");
        type(reset, R.id.et_again_psw, "newpass1");
        click(reset, R.id.btn_reset);
        waitUntil("the reset", () -> toasted("重置密码成功") && reset.isFinishing());
        // A successful reset leaves the saved password empty.
        assertEquals("", prefs().getUserPassword());

        shadowOf(login).receiveResult(toReset, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        // A password other than the new one is refused, and nothing is marked as logged in.
        type(login, R.id.et_psw, "123456");
        click(login, R.id.btn_login);
        waitUntil("the refusal", () -> toasted("手机号或密码错误"));
        assertFalse(prefs().getIsLogin());

        type(login, R.id.et_psw, "newpass1");
        click(login, R.id.btn_login);
        waitUntil("log in", () -> prefs().getIsLogin());
        // Id 1 is the seeded account that owns this phone.
        assertEquals(1, prefs().getUserId());
        assertEquals("", prefs().getUserPassword());
    }

    @Test
    public void inputChecksShowTheirMessagesAndTheAgreementOpens() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A phone of spaces only counts as empty, so the empty-phone message shows rather than the
        // format one.
        type(register, R.id.et_phone, "   ");
        click(register, R.id.btn_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Five digits fail the phone format check.
        type(register, R.id.et_phone, "12345");
        click(register, R.id.btn_get_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // From here the code endpoint answers with a failure, and the app is expected to show its
        // own send-failed toast, not the server's message.
        server.open("GET", "/sc/user/tel/code/", request -> {
            throw new StandInServer.Failure(1, "发送过于频繁");
        });
        type(register, R.id.et_phone, "13900001111");
        click(register, R.id.btn_get_code);
        waitUntil("the refusal", () -> toasted("发送失败"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800138000");
        // Five characters fall below the six-character minimum; the check runs before any request,
        // so the server records no login call.
        type(login, R.id.et_psw, "12345");
        click(login, R.id.btn_login);
        assertEquals("您的密码应不小于6位", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastCall("/sc/user/login/next"));

        // The agreement link opens the web view screen with the agreement title.
        click(login, R.id.tv_userProtol);
        Activity agreement = AppHost.launch(nextStarted());
        assertEquals(H5Activity.class, agreement.getClass());
        assertTrue(AppHost.visibleTexts(agreement).contains("用户协议与隐私条款"));
    }

    @Test
    public void kickedOutAndSimDisabledScreensReturnToLogin() throws Exception {
        // Back is intercepted: the screen stays open, and its dialog's positive button leads on.
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        logout.onBackPressed();
        assertFalse(logout.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class, startedClass(next));
        // Masking keeps just these two flags, so other flags on the intent don't matter; both must
        // be set so the login screen starts in a cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // The pupil name passed as an extra must appear in the dialog's content text.
        Intent simIntent = new Intent(RuntimeEnvironment.getApplication(), SimDisableActivity.class)
                .putExtra("STUDENT_NAME", "张小明");
        SimDisableActivity sim = Robolectric.buildActivity(SimDisableActivity.class, simIntent).setup().get();
        idle();
        android.app.Dialog simDialog = ShadowDialog.getLatestDialog();
        assertNotNull(simDialog);
        assertTrue(((android.widget.TextView) simDialog.findViewById(R.id.tv_content)).getText().toString().contains("张小明"));
        simDialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(LoginActivity.class, startedClass(nextStarted()));
        assertTrue(sim.isFinishing());
    }

    @Test
    public void aSecondLogInOfTheSameAccountSendsTheFirstPhoneToTheLoginScreen() throws Exception {
        // Logs in the seeded parent and opens the main screen with the intent that login produced.
        Intent toMain = AppHost.logInAsSeededParent();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();

        // The other phone logs in as the first one did.
        StandInServer.Request firstLogIn = server.lastCall("/sc/user/login/next");
        // Replays the app's own login body and content type from outside the app, so the server
        // sees the same account log in a second time.
        HttpURLConnection other = (HttpURLConnection) new URL("http://localhost:" + StandInServer.PORT
                + "/sc/user/login/next").openConnection();
        other.setDoOutput(true);
        other.setRequestProperty("Content-Type", firstLogIn.header("Content-Type"));
        try (OutputStream out = other.getOutputStream()) {
            out.write(firstLogIn.body.getBytes(StandardCharsets.UTF_8));
        }
        // The replayed login must succeed for the signed-out answers that follow.
        assertEquals(200, other.getResponseCode());

        // Pausing and resuming makes the main screen issue its calls again under the superseded
        // session.
        main.pause().resume();
        // each of the main screen's calls is answered "signed out", and another call's toast may come last
        waitUntil("the login screen", () -> ShadowToast.showedToast("您的账号已在其他设备登陆") && main.get().isFinishing());
        assertEquals(LoginActivity.class, startedClass(nextStarted()));
        // Being sent back to login also clears the logged-in flag.
        assertFalse(prefs().getIsLogin());
    }
}
