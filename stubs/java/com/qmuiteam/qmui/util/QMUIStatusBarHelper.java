/*
 * Stand-in for QMUI 1.x's QMUIStatusBarHelper: status-bar icon colour (light mode = dark icons,
 * API 23+) and a transparent status bar with the content laid out behind it.
 */
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class QMUIStatusBarHelper {

    public static boolean setStatusBarLightMode(Activity activity) {
        return setLightStatusBarFlag(activity, true);
    }

    public static boolean setStatusBarDarkMode(Activity activity) {
        return setLightStatusBarFlag(activity, false);
    }

    private static boolean setLightStatusBarFlag(Activity activity, boolean light) {
        // Below API 23 this stub gives false; QMUI also sets dark icons on some vendor systems
        // through their own interfaces and returns true there.
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static void translucent(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
