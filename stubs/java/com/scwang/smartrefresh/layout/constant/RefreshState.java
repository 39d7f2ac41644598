/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshState: what the stand-in layout is doing now.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
