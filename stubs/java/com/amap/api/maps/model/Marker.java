/*
 * Stand-in for AMap's Marker: a snapshot of the options it was added with, kept by the map until
 * removed.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Marker {
    private final List<Object> owner;
    private final LatLng position;
    private final boolean draggable;
    private final ArrayList<BitmapDescriptor> icons;
    private final int period;
    private float rotateAngle;

    public Marker(MarkerOptions options, List<Object> owner) {
        this.owner = owner;
        this.position = options.position;
        this.draggable = options.draggable;
        this.icons = new ArrayList<>(options.icons);
        this.period = options.period;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void remove() {
        owner.remove(this);
    }
}
