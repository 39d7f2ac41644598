package com.peldavik.securityschool.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing CheckPermissionUtils: lists the permissions the QR scan screen needs
 * that are not granted yet.
 */
public class CheckPermissionUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public static String[] checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
