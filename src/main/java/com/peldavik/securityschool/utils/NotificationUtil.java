/*
 * Posts system notifications whose tap target comes from a JSON payload, and wraps the RongIM
 * calls that pin a conversation or change its notification status. Both notification methods build
 * an empty Intent, let handleHangIntent choose its target class and extras, then wrap it in a
 * PendingIntent keyed by the shared static counter REQUESTCODE. showNotificationSpecial
 * additionally creates and registers a channel before posting, as API 26 and later require. The
 * two conversation methods are independent of the notification path and report failures only
 * through a Toast.
 */
package com.peldavik.securityschool.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.activity.H5NoticeActivity;
import com.peldavik.securityschool.activity.LeaveDetailActivity;
import com.peldavik.securityschool.activity.MainActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知栏管理类
 */

public class NotificationUtil {

    /**
     * Incremented after each use by both notification methods, so every PendingIntent created in
     * this process gets its own request code and an earlier notification's tap target is not
     * reused or overwritten by a later one.
     */
    private static int REQUESTCODE = 0;

    /**
     * Limited to API 26 and later because NotificationChannel and the two-argument
     * Notification.Builder only exist from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void showNotificationSpecial(Context context, int notificationId, String title, String content, String details) {
        // 通知渠道的id
        String id = "1";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = "Channel1";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Every call builds a channel with the same fixed id "1", so all notifications from this
        // method share one channel.
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);


// 配置通知渠道的属性
// 设置通知出现时的闪灯（如果 android 设备支持的话）
        mChannel.enableLights(true);
        // Light colour and badge take effect only when the channel is first created; later
        // registrations with the same id do not change them.
        mChannel.setLightColor(Color.RED);
// 设置桌面图标角标
        mChannel.setShowBadge(true);


        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the details JSON cannot be parsed or its type is not recognised, the intent keeps no
        // target class.
        handleHangIntent(context, details, intent);
        PendingIntent hangPendingIntent = PendingIntent.getActivity(context, REQUESTCODE++, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        //新版本的Notification,但必须设置channel才能生效
        Notification notification = new Notification.Builder(context, id)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(hangPendingIntent)
                .build();


        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must be registered before notify, otherwise the system drops a notification
        // that names it.
        manager.createNotificationChannel(mChannel);
        manager.notify(notificationId, notification);
    }

    /**
     * Expects details to be a JSON object whose every value is itself a JSON string holding
     * messageType, id and messageContent. For example, a value of {"messageType":"LEAVE","id":"5"}
     * plus a messageContent yields LeaveDetailActivity with id "5". Each entry overwrites the
     * class and extras of the same intent, so when there are several entries the last one iterated
     * wins.
     */
    private static void handleHangIntent(Context context, String details, Intent intent) {
        try {
            JSONObject jsonObject = new JSONObject(details);
            //遍历每个json对象
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                String itemDate = jsonObject.optString(key);
                // optString gives "" for a missing key, and parsing "" throws JSONException, which
                // ends the whole loop.
                JSONObject dateObject = new JSONObject(itemDate);
                String messageType = dateObject.getString("messageType");
                String id = dateObject.getString("id");
                // The value is not used, but a missing messageContent still throws here and stops
                // processing.
                dateObject.getString("messageContent");
                switch (messageType) {
                    case "SOS":
                    case "ALARM":
                    case "POWER":
                        // id must be numeric here; a NumberFormatException from Long.valueOf is
                        // not caught by this method and reaches the caller.
                        App.getInstance().setCurrentStudentId(Long.valueOf(id));
                        intent.setClass(context, MainActivity.class);
                        // SOS, ALARM and POWER all reach MainActivity with the same type extra
                        // "ALARM", so the receiver cannot tell them apart by this extra.
                        intent.putExtra("type", "ALARM");
                        intent.putExtra("id", id);
                        // This broadcast is sent while the notification is being built, not when
                        // the user taps it.
                        Intent intent1 = new Intent("cn.hmf.securityschool.intent.NOTIFICATION_RECEIVED");
                        context.sendBroadcast(intent1);
                        break;
                    case "LEAVE":
                        // LEAVE puts id as a String, while NOTICE below puts it as a Long, so each
                        // target activity must read the extra with the matching type.
                        intent.putExtra("id", id);
                        intent.setClass(context, LeaveDetailActivity.class);
                        break;
                    case "NOTICE":
                        intent.putExtra("id", Long.valueOf(id));
                        intent.setClass(context, H5NoticeActivity.class);
                        break;
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the caller still posts the notification with
            // whatever the intent holds.
            Log.e("NotificationUtil", "Get message extra JSON error!");
        }
    }


    /**
     * Same flow as showNotificationSpecial, but uses the channel-less builder and registers no
     * channel.
     */
    public static void showNotification(Context context, int notificationId, String title, String content, String details) {
        //点击通知后要打开的页面
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handleHangIntent(context, details, intent);
        PendingIntent hangPendingIntent = PendingIntent.getActivity(context, REQUESTCODE++, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(hangPendingIntent)
                .build();


//提交通知栏
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with a notificationId that is already shown replaces that notification instead
        // of adding a second one.
        notificationManager.notify(notificationId, notification);
    }


    /**
     * 是否需要置顶会话
     *
     * @param conversationType
     * @param targetId
     * @param isTop
     */
    public static void setConversationTop(final Context mContext, Conversation.ConversationType conversationType, String targetId, boolean isTop) {
        // Returns silently for an empty target id or when the RongIM instance is not available.
        if (TextUtils.isEmpty(targetId) || RongIM.getInstance() == null) {
            return;
        }
        // The result arrives through the callback; success does nothing, and only failure shows a
        // Toast using the captured context.
        RongIM.getInstance().setConversationToTop(conversationType, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 是否展示消息的通知
     *
     * @param type
     * @param targetId
     * @param isDisturb
     */
    public static void setConverstionNotif(final Context mContext, final Conversation.ConversationType type, String targetId, boolean isDisturb) {
        // true maps to DO_NOT_DISTURB and false maps to NOTIFY.
        Conversation.ConversationNotificationStatus cns;
        if (isDisturb) {
            cns = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            cns = Conversation.ConversationNotificationStatus.NOTIFY;
        }


        // Unlike setConversationTop, this method makes no empty-id or null-instance check before
        // calling the SDK.
        RongIM.getInstance().setConversationNotificationStatus(type, targetId,
                cns,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {


                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {

                        } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
