/*
 * Stand-in for lib_zxing's CaptureFragment. Scanning needs a camera, so it only shows its layout
 * (the one given by CodeUtils.setFragmentArgs) and never reports a result.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public CaptureFragment() {
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args != null ? args.getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }
}
