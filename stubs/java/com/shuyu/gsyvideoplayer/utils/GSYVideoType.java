/*
 * Stand-in for GSYVideoPlayer's GSYVideoType: the process-wide picture scaling mode (ignored; there
 * is no picture).
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
    }
}
