/*
 * Stand-in for AMap's UiSettings: the map's gesture and control switches, ignored: the map draws
 * nothing and takes no gestures.
 */
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
