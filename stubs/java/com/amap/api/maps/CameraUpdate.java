/*
 * Stand-in for AMap's CameraUpdate: one change of the map's centre and zoom, applied by AMap.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final float zoomBy;
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(float zoomBy, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.zoomBy = zoomBy;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
