/*
 * Stand-in for AMap's Circle: a copy of the circle's options, kept by the map until removed.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> owner;
    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;

    public Circle(CircleOptions options, List<Object> owner) {
        this.owner = owner;
        this.center = options.center;
        this.radius = options.radius;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    public void remove() {
        owner.remove(this);
    }
}
