/*
 * Touch handling can be switched off with setNoScroll. While it is set, both touch callbacks
 * return false without reaching the pager, so drags neither turn pages nor are taken from child
 * views.
 */
package com.peldavik.common.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages still change through setCurrentItem.
 */
public class DisableScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public DisableScrollViewPager(Context context) {
        super(context);
    }

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With noScroll true the short-circuit skips the super call, so the pager records no drag
        // state.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
