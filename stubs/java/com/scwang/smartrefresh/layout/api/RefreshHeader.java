/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshHeader: the view shown above the content while it
 * is pulled down and while refreshing.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
