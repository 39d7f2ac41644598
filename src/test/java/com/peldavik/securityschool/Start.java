package com.peldavik.securityschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peldavik.securityschool.activity.LoginActivity;
import com.peldavik.securityschool.activity.SplashActivity;
import com.peldavik.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The start: the stand-in server comes up, Robolectric runs the real App (its route cache seeded as a
 * device's dex scan would), SplashActivity is launched as the launcher would, each activity the app
 * starts is brought up in turn, and every screen is printed (activity and visible texts).
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppHost.forgetSingletons();
        StandInServer server = StandInServer.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            print(screen);
            for (Intent next = following(); next != null; next = following()) {
                screen = AppHost.launch(next);
                print(screen);
            }
            assertEquals(LoginActivity.class, screen.getClass());
        } finally {
            server.stop();
        }
    }

    /** Lets the app run for up to 3 s of its time; the activity it starts meanwhile, or null. */
    private static Intent following() throws InterruptedException {
        for (int step = 0; step < 30; step++) {
            Intent next = AppHost.nextStarted();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
