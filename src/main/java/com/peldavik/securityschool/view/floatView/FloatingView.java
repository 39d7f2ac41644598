package com.peldavik.securityschool.view.floatView;

import android.app.Activity;

/**
 * (Missing from the first commit, written from its one caller: HomeFragment.onDestroy detaches it.)
 * Nothing in the app attaches a floating view (the home page's navigation button is a view of its
 * own layout), so there is never one to take off the activity.
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private FloatingView() {
    }

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView detach(Activity activity) {
        return this;
    }
}
