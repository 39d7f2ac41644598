/*
 * Stand-in for youth banner 1.4's OnBannerListener: a page was clicked (0-based index into the
 * list given to Banner.setImages).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
