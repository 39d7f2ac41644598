/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshInternal, reduced to what the stand-in layout
 * drives: the view, the pull progress, the start of the refresh/load and its finish.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshInternal {
    @NonNull
    View getView();

    /** While dragged or sprung back: percent = distance / view height (1 = release triggers). */
    void onMoving(boolean isDragging, float percent);

    /** The refresh (or load) has started. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout);

    /** The refresh (or load) is over; returns how long (ms) the result stays shown. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
