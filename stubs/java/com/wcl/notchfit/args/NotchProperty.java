/*
 * Stand-in for NotchFit's NotchProperty: whether the screen has a notch (display cutout) at the
 * top, and its height in pixels.
 */
package com.wcl.notchfit.args;

public class NotchProperty {
    private final boolean notchEnable;
    private final int notchHeight;

    public NotchProperty(boolean notchEnable, int notchHeight) {
        this.notchEnable = notchEnable;
        this.notchHeight = notchHeight;
    }

    public boolean isNotchEnable() {
        return notchEnable;
    }

    public int getNotchHeight() {
        return notchHeight;
    }
}
