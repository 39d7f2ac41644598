/*
 * A SmartRefreshLayout header that builds its views in code. The layout calls onMoving while the
 * user pulls, onStartAnimator when the refresh begins and onFinish when it ends, and each of these
 * switches the text and the spinner.
 */
package com.peldavik.securityschool.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The app's pull-to-refresh header (missing from the first commit, written anew): a spinner and a
 * text line ("下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败").
 */
public class MyRefreshHeader extends LinearLayout implements RefreshHeader {
    private ProgressBar progressView;
    private TextView titleText;

    public MyRefreshHeader(Context context) {
        super(context);
        // Sizes are in dp: at density 3 the header is at least 180px high, the spinner is 60px and
        // the gap is 30px.
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        progressView = new ProgressBar(context);
        int size = (int) (20 * density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = (int) (10 * density);
        // The spinner stays hidden until onStartAnimator shows it.
        progressView.setVisibility(GONE);
        addView(progressView, lp);
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setTextSize(15);
        titleText.setText("下拉刷新");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent) {
        // Only drag moves change the text, so moves during the release or finish animations leave
        // it as it is.
        if (isDragging) {
            progressView.setVisibility(GONE);
            // A percent of 1 or above means the pull has gone far enough, so letting go starts a
            // refresh.
            titleText.setText(percent >= 1f ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout) {
        progressView.setVisibility(VISIBLE);
        titleText.setText("正在刷新...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(GONE);
        titleText.setText(success ? "刷新完成" : "刷新失败");
        // The number of milliseconds the layout keeps the result text showing before it closes the
        // header.
        return 300;
    }
}
