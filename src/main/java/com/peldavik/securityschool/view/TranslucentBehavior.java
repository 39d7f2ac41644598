/*
 * Fades a Toolbar from transparent to white as a TextView sibling in the CoordinatorLayout moves.
 * Once the fade passes a threshold, it switches the navigation icon and the title.
 */
package com.peldavik.securityschool.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldavik.securityschool.R;

public  class TranslucentBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    private int mToolbarHeight = 0;
    WindowManager wm;
    boolean isFist;
    int left = 0;
    int width;
    public TranslucentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
        return dependency instanceof TextView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar child, View dependency) {
        if (mToolbarHeight == 0)
            mToolbarHeight = child.getBottom()*2;
        float percent = dependency.getY() / mToolbarHeight;
        if (percent >= 1.0f)
            percent = 1.0f;
        float alpha = 255*percent;
        child.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));

        // Below alpha 150 the ic_back icon is shown with no title; at 150 or above, ic_black_back
        // and the 图文详情 title appear.
        if (alpha < 150) {
            child.setNavigationIcon(R.mipmap.ic_back);
            child.setTitle("");
        } else {
            child.setTitle("图文详情");
            child.setTitleTextColor(Color.parseColor("#ff222222"));
            child.setNavigationIcon(R.mipmap.ic_black_back);
            if (child.getChildAt(0) != null && !isFist) {
                // The margin is half the toolbar width, minus half the first child's width, minus
                // that child's right edge. For example, 1080, 200 and 150 give 540 − 100 − 150 =
                // 290.
                left = ((child.getMeasuredWidth() / 2) - (child.getChildAt(0).getMeasuredWidth() / 2)) - child.getChildAt(0).getRight();
            }
            child.setTitleMarginStart(left);
        }
        return true;
    }

}
