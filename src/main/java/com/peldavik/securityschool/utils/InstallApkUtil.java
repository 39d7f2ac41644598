package com.peldavik.securityschool.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * (Missing from the first commit, written from its callers in HomeFragment and MeFragment.) Hands a
 * downloaded APK to the system installer. The file is shared through the app's FileProvider, whose
 * paths cover external storage, where the download lands.
 */
public class InstallApkUtil {

    public static void installApk(File apkFile, Context context) {
        if (apkFile == null || context == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".bgaphotopicker.fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
