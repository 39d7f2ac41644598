/*
 * Stand-in for BGAPhotoPicker 1.2's BGAPhotoPickerUtil: a short toast of a string resource, shown
 * through the running application (looked up from the framework, as the library does, since the
 * callers pass no context).
 */
package cn.bingoogolapple.photopicker.util;

import android.app.Application;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class BGAPhotoPickerUtil {

    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public static void show(@StringRes int resId) {
        Application app = getApp();
        Toast.makeText(app, app.getString(resId), Toast.LENGTH_SHORT).show();
    }
}
