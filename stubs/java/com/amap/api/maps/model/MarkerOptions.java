/*
 * Stand-in for AMap's MarkerOptions. AMap.addMarker copies it, so the app may change and reuse it.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {
    LatLng position;
    boolean draggable;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    int period = 20;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons = new ArrayList<>();
        icons.add(icon);
        return this;
    }

    /** Frames shown in turn, every {@link #period(int)} refreshes. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = new ArrayList<>(icons);
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
