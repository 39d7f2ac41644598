package com.peldavik.common.utils;

import android.content.Context;

/**
 * Remembers which screens have shown their first-use guide.
 */
public class MyPreferences {

    private static final String PREF_NAME = "guide_pref";

    public static void setIsGuided(Context context, String className) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(className, true).apply();
    }
}
