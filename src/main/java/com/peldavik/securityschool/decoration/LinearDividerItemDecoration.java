/*
 * Draws a divider line below each visible row of a RecyclerView. getItemOffsets reserves a strip
 * of height px under every item, and onDraw paints a filled rectangle into that strip, so the line
 * sits in space kept for it rather than over the row's content. The dp insets are turned into
 * pixels once, in the constructor.
 */
package com.peldavik.securityschool.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldavik.common.utils.UiTools;

/**
 * A thin grey line under each row of a vertical list, inset from the left and right edges.
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * One pixel, not dp, so the line stays one device pixel thick at any screen density.
     */
    private final int height = 1;
    private final int marginLeft;
    private final int marginRight;

    /** A full-width divider; the orientation argument is the list's (vertical). */
    public LinearDividerItemDecoration(Context context, int orientation) {
        this(context, 0, 0);
    }

    /** Insets in dp. */
    public LinearDividerItemDecoration(Context context, int marginLeftDp, int marginRightDp) {
        paint.setColor(0xFFEEEEEE);
        marginLeft = UiTools.dipToPx(context, marginLeftDp);
        marginRight = UiTools.dipToPx(context, marginRightDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        // The list's width minus its right padding and inset. For example, width 1080, padding 0
        // and an inset of 16 px give 1064.
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
