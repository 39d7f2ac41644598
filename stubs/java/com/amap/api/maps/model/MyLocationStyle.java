/*
 * Stand-in for AMap's MyLocationStyle: how the phone's own position is shown.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    long interval;
    BitmapDescriptor myLocationIcon;
    int strokeColor;
    float strokeWidth;
    int radiusFillColor;
    int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor myLocationIcon) {
        this.myLocationIcon = myLocationIcon;
        return this;
    }

    public MyLocationStyle strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public MyLocationStyle strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public MyLocationStyle radiusFillColor(int radiusFillColor) {
        this.radiusFillColor = radiusFillColor;
        return this;
    }

    public MyLocationStyle myLocationType(int myLocationType) {
        this.myLocationType = myLocationType;
        return this;
    }
}
