/*
 * Draws section titles for a RecyclerView from a list that must line up row for row with the
 * adapter. getItemOffsets opens a gap above the first row of each group, onDraw paints the title
 * into that gap, and onDrawOver paints the top row's title over the list so that it stays pinned
 * while rows scroll under it. All three look rows up by layout position.
 */
package com.peldavik.securityschool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Group headers over a list (missing from the first commit, written anew): item i of the list
 * passed in belongs to row i; a title band (the item's getSuspensionTag) is drawn above the first
 * row of each group, and the title of the top row's group stays pinned at the top.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    /**
     * One paint serves both the band and the text; drawTitle sets its colour before each use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEEEEEE;
    private int mColorTitleFont = 0xFF444444;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 the band is 60px high, the text starts 30px in and it is
        // 26px in size.
        mTitleHeight = (int) (30 * density);
        mPaddingLeft = (int) (15 * density);
        mPaint.setTextSize(13 * density);
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        mColorTitleFont = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        mPaint.setTextSize(size);
        return this;
    }

    private ISuspensionInterface item(int position) {
        // A null list or a position out of range, including -1 for the row above the first, gives
        // null rather than an exception.
        return mDatas != null && position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    /** The row opens a group: it shows a title and its tag differs from the row above. */
    private boolean startsGroup(int position) {
        ISuspensionInterface item = item(position);
        if (item == null || !item.isShowSuspension()) {
            return false;
        }
        ISuspensionInterface above = item(position - 1);
        // With tags A, A, B, row 0 opens a group because nothing is above it, row 1 does not, and
        // row 2 does; tags must not be null, since equals is called on them.
        return above == null || !item.getSuspensionTag().equals(above.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only rows that open a group get a top inset of mTitleHeight, which is the space that
        // onDraw fills.
        outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                // The band ends where the child's top margin begins, so it fills the inset made in
                // getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, item(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The first child is the top visible row; its group title is drawn at the list's top
        // padding, over any band scrolling beneath it.
        int position = ((RecyclerView.LayoutParams) parent.getChildAt(0).getLayoutParams()).getViewLayoutPosition();
        ISuspensionInterface item = item(position);
        if (item != null && item.isShowSuspension()) {
            drawTitle(c, parent, parent.getPaddingTop(), item.getSuspensionTag());
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits at the band's middle plus half the text height, which centres the
        // glyphs: with a 60px band and 18px-high bounds it lands at top + 39.
        c.drawText(tag, parent.getPaddingLeft() + mPaddingLeft, top + mTitleHeight / 2 + mBounds.height() / 2, mPaint);
    }
}
