package com.peldavik.securityschool.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * App helpers. read/write tell whether the app may read/write external storage (the splash ad
 * images, downloads).
 */
public class HMFUtils {

    public static boolean read(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean write(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * How long ago a time (ms) was, as a map label shows it: "N分钟前", "N小时前" or "N天前".
     */
    public static String getFormatInterval(long timeMillis) {
        long minutes = Math.max(0, System.currentTimeMillis() - timeMillis) / 60000;
        if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /**
     * A read/play count as the lists show it: as is below 10000, else in 万 with one decimal
     * ("1.2万").
     */
    public static String getFormatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.ROOT, "%.1f万", count / 10000f);
    }
}
