/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): wraps
 * one content view (a RecyclerView, ScrollView ...) with a header above and a footer below it.
 * Pulling the content down past the header's height refreshes, pulling it up past the footer's
 * height loads more, and scrolling a full content to its end loads more by itself. The edges are
 * found with canScrollVertically on the content. The finish calls end whatever runs and are
 * harmless when idle; without a refresh listener a refresh ends by itself after 3 s.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int FINISHING = 3;
    private static final long AUTO_FINISH_MS = 3000;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    private float spinner;
    private ValueAnimator animator;
    private final int touchSlop;
    private final int minTrigger;
    private float downY;
    private int dragDirection; // 1 = pulling down, -1 = pulling up, 0 = not dragging
    private final Runnable autoFinishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh(true);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When the layout is given no header or footer, this stub leaves them null and pulls
            // the content with nothing drawn above or below it, whereas the library adds its
            // default header and footer.
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                setContent(child);
            }
        }
    }

    private void setContent(View view) {
        content = view;
        if (Build.VERSION.SDK_INT >= 23) {
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkAutoLoadMore();
                }
            });
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.getView().setVisibility(enableRefresh ? VISIBLE : GONE);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.getView().setVisibility(enableLoadMore ? VISIBLE : GONE);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        if (header != null) {
            header.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) {
            footer.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        removeCallbacks(autoFinishRefresh);
        if (state == REFRESHING) {
            finish(header, success);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            finish(footer, success);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        // This stub reports only three states: a finishing layout, a dragged layout and an idle
        // layout all give None. The library's RefreshState also has drag and finish states, such
        // as PullDownToRefresh and RefreshFinish.
        return state == LOADING ? RefreshState.Loading : state == REFRESHING ? RefreshState.Refreshing : RefreshState.None;
    }

    private void finish(RefreshInternal view, boolean success) {
        state = FINISHING;
        int delay = view == null ? 0 : view.onFinish(this, success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0);
                state = IDLE;
            }
        }, delay);
    }

    private int height(RefreshInternal view) {
        return view == null || view.getView().getVisibility() == GONE ? 0 : view.getView().getMeasuredHeight();
    }

    private void startRefresh() {
        state = REFRESHING;
        animateSpinner(height(header));
        if (header != null) {
            header.onStartAnimator(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            postDelayed(autoFinishRefresh, AUTO_FINISH_MS);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        animateSpinner(-height(footer));
        if (footer != null) {
            footer.onStartAnimator(this);
        }
        // Without a load-more listener, the state here stays LOADING until finishLoadMore is
        // called, whereas the library ends the load by itself after 2 s.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** A content longer than the screen that has been scrolled to its end loads more by itself. */
    private void checkAutoLoadMore() {
        if (enableLoadMore && state == IDLE && dragDirection == 0 && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void animateSpinner(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Float) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void moveSpinner(float value, boolean dragging) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.getView().setTranslationY(value);
            if (value >= 0) {
                header.onMoving(dragging, value / Math.max(1, trigger(header)));
            }
        }
        if (footer != null) {
            footer.getView().setTranslationY(value);
            if (value <= 0) {
                footer.onMoving(dragging, -value / Math.max(1, trigger(footer)));
            }
        }
    }

    private int trigger(RefreshInternal view) {
        int height = height(view);
        return height > 0 ? height : minTrigger;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // The edges are checked on every move, so the content's request is only passed upwards.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        if (dragDirection != 0 || state != IDLE || content == null) {
            return dragDirection != 0;
        }
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            downY = ev.getY();
            if (animator != null) {
                animator.cancel();
            }
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return dragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    float dy = (ev.getY() - downY) * 0.5f;
                    moveSpinner(dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                if (direction > 0 && spinner >= trigger(header) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (direction < 0 && -spinner >= trigger(footer) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else if (direction != 0) {
                    animateSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            } else {
                measureChild(child, widthMeasureSpec, unspecified);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            contentBottom = top + content.getMeasuredHeight();
        }
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - view.getMeasuredHeight(), left + view.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(left, contentBottom, left + view.getMeasuredWidth(), contentBottom + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoFinishRefresh);
        if (animator != null) {
            animator.cancel();
        }
    }
}
