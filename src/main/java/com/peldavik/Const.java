/*
 * Holds string keys shared across components: one for a video URL and one for device-change
 * messages.
 */
package com.peldavik;

public class Const {
    /**
     * 跨组件常量
     */
    public static final String VIDEO_URL = "VIDEO_URL";

    /**
     * 跨组件通信
     */
    public static final String CHANGE_DEVICE = "CHANGE_DEVICE";

}
