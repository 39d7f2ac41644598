package com.peldavik.securityschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.activity.LoginActivity;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.server.StandInServer;

import io.rong.imkit.RongIM;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test side: what a device does around the app under Robolectric — runs the main thread while the
 * server answers, brings up the activities the app starts, and reads what a screen shows.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Singletons that keep the previous test's Application (and its screens, as EventBus
     * subscribers), or its chats' settings (the IM client).
     */
    public static void forgetSingletons() throws Exception {
        setStatic(PreferenceUtils.class, "preferenceUtils", null);
        setStatic(ApiManager.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(RongIM.class, "instance", null);
    }

    /** Lets the app's calls in flight bring their answers to the screens. */
    public static void settle() throws Exception {
        Retrofit retrofit = (Retrofit) read(ApiManager.getInstance(), "retrofit");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        waitUntil("the app's calls", () -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Settles the app's calls, then stops the server, so that no answer of this test reaches the next one's screens. */
    public static void stop(StandInServer server) throws Exception {
        settle();
        server.stop();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, letting the server answer, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Intent next;
        do {   // the main screen's permission request starts no screen of the app
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Brings up the activity the intent names (or that the manifest finds for it), as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs the user in on this phone, as log-in leaves it: a session token, the user id, logged in. */
    public static PreferenceUtils signIn(StandInServer server, long userId) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserToken(server.signIn(userId));
        prefs.setUserId(userId);
        prefs.setIsLogin(true);
        return prefs;
    }

    /** Logs in through the log-in screen as the seeded parent; the screen that log-in starts. */
    public static Intent logInAsSeededParent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_psw, "123456");
        click(login, R.id.btn_login);
        Intent[] next = new Intent[1];
        waitUntil("the screen after log in", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The page of the main screen's pager at the position (Constants.PAGE_*). */
    public static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position);
    }

    /** The texts a user sees on the screen; an empty field shows its hint in brackets. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** A field that the target's class declares (what a stand-in or a view keeps). */
    public static Object read(Object target, String name) {
        return read(target, target.getClass(), name);
    }

    /** A field that the type declares, of the target, or static when the target is null. */
    public static Object read(Object target, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
