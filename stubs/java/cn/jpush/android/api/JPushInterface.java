/*
 * Stand-in for JPush's JPushInterface. Push messages come from JPush's servers, which are not here;
 * clearing the shown notifications is local; the alias and a stop (until resumed) are only kept here.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {
    /** The broadcast of a custom push message, and its title, text and extras (a JSON object). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The alias last set for this device, and whether pushes were stopped (no server to tell). */
    private static String alias;
    private static boolean stopped;

    private JPushInterface() {
    }

    /** Starts JPush for the app; with no JPush server it connects to nothing. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
