package com.peldavik.securityschool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.peldavik.securityschool.utils.NotificationUtil;

/**
 * (Missing from the first commit: the JPush receiver that NotificationUtil implies.) Shows a custom
 * push message as a notification; its extras JSON is the details that NotificationUtil reads to
 * open the page of the message's type.
 */
public class MyPushReceiver extends BroadcastReceiver {

    private static int notificationId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        String content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String details = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.showNotificationSpecial(context, notificationId++, title, content, details);
        } else {
            NotificationUtil.showNotification(context, notificationId++, title, content, details);
        }
    }
}
