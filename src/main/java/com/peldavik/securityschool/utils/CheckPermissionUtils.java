package com.peldavik.securityschool.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing CheckPermissionUtils: lists the permissions not granted yet, of those
 * the QR scan screen needs or of those given.
 */
public class CheckPermissionUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public static String[] checkPermission(Context context) {
        return checkPermission(context, PERMISSIONS);
    }

    public static String[] checkPermission(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
