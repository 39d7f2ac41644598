/*
 * Stand-in for NotchFit's NotchScreenType (only the full-screen mode is used).
 */
package com.wcl.notchfit.args;

public enum NotchScreenType {
    FULL_SCREEN
}
