/*
 * Stand-in for AMap's Polyline: a copy of the line's options, kept by the map until removed.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> owner;
    private final List<LatLng> points;
    private final float width;

    public Polyline(PolylineOptions options, List<Object> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
    }

    public void remove() {
        owner.remove(this);
    }
}
