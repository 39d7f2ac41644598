/*
 * Stand-in for SmartRefreshLayout 1.1's ClassicsFooter: a spinner and a text line
 * ("上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败").
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progressView;
    private final TextView titleText;

    public ClassicsFooter(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        progressView = new ProgressBar(context);
        int size = (int) (20 * density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = (int) (10 * density);
        progressView.setVisibility(GONE);
        addView(progressView, lp);
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setTextSize(15);
        titleText.setText("上拉加载更多");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent) {
        if (isDragging) {
            // No arrow is shown while the footer is pulled, whereas the library's ClassicsFooter
            // shows an arrow that turns over at the release point.
            progressView.setVisibility(GONE);
            titleText.setText(percent >= 1f ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout) {
        progressView.setVisibility(VISIBLE);
        titleText.setText("正在加载...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(GONE);
        titleText.setText(success ? "加载完成" : "加载失败");
        // The result stays shown for a fixed 300 ms here, whereas the library's footer keeps it
        // for 500 ms by default.
        return 300;
    }
}
