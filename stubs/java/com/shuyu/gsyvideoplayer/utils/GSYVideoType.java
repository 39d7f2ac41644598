/*
 * Stand-in for GSYVideoPlayer's GSYVideoType: the process-wide picture scaling mode (kept; there is
 * no picture).
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
