/*
 * Stand-in for SmartRefreshLayout 1.1's FalsifyFooter: a footer that shows nothing of its own
 * (load-more still fires; the footer area is just this empty group).
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FalsifyFooter extends FrameLayout implements RefreshFooter {
    public FalsifyFooter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
