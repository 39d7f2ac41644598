/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshFooter: the view shown below the content while it
 * is pulled up and while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
