/*
 * Stand-in for AMap's PolylineOptions: the points, width and texture settings of a line.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    List<BitmapDescriptor> textures = new ArrayList<>();
    List<Integer> textureIndex = new ArrayList<>();
    boolean useTexture;

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> textures) {
        this.textures = new ArrayList<>(textures);
        return this;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> textureIndex) {
        this.textureIndex = new ArrayList<>(textureIndex);
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }
}
