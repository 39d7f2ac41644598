/*
 * Stand-in for lib_zxing's CodeUtils: the scan callback type and the scanning fragment's layout.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Lacks the library's result constants, createImage and analyzeBitmap.
 */
public class CodeUtils {
    static final String LAYOUT_ID = "layout_id";

    private CodeUtils() {
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        if (fragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(bundle);
    }
}
