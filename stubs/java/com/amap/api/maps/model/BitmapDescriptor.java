/*
 * Stand-in for AMap's BitmapDescriptor: an icon handed to markers and overlays. Holds a drawable
 * resource id, a bitmap drawn from a view, or a default-marker hue.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
