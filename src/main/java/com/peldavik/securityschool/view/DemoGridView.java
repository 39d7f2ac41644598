package com.peldavik.securityschool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * (Missing from the first commit, written from GroupDetailActivity.) A grid of the group's members
 * that sits inside the scrolling group page, so it takes the height of all its rows.
 */
public class DemoGridView extends GridView {

    public DemoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
