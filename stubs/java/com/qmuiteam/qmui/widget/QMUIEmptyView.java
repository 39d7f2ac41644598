/*
 * Stand-in for QMUI 1.x's QMUIEmptyView, reduced to the loading state: a centred spinner shown by
 * setLoadingShowing(true); hide() removes the whole view.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class QMUIEmptyView extends FrameLayout {
    private final ProgressBar loadingView;

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoadingShowing(boolean show) {
        loadingView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }
}
