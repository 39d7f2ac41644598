/*
 * Each notice is a new centred TextView placed in the content's parent at the content's index with
 * its layout params, while the content is set GONE. showState calls restore first, so at most one
 * notice exists at a time.
 */
package com.peldavik.common.widget.emptyview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Swaps a content view for an empty or network-error notice in the same place, and back.
 */
public class LoadViewHelper {

    private final View mContentView;
    private TextView mStateView;

    public LoadViewHelper(View contentView) {
        mContentView = contentView;
    }

    public void restore() {
        // With no notice shown, only the content's visibility is reset.
        if (mStateView != null) {
            ((ViewGroup) mStateView.getParent()).removeView(mStateView);
            mStateView = null;
        }
        mContentView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        showEmptyView("暂无数据", 0);
    }

    public void showEmptyView(String text, int imageRes) {
        TextView view = showState(text);
        // An imageRes of 0 sets no drawable, so the default empty view is text only. Any other id
        // places the image above the text.
        view.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
    }

    public void showNetWorkError(View.OnClickListener onClickListener) {
        showState("网络异常，点击重试").setOnClickListener(onClickListener);
    }

    private TextView showState(String text) {
        restore();
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        mStateView = new TextView(mContentView.getContext());
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setText(text);
        // The content view must already sit in a ViewGroup. Reusing its index and layout params
        // puts the notice exactly where the content was.
        parent.addView(mStateView, parent.indexOfChild(mContentView), mContentView.getLayoutParams());
        mContentView.setVisibility(View.GONE);
        return mStateView;
    }
}
