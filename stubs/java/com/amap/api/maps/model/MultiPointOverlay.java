/*
 * Stand-in for AMap's MultiPointOverlay: many same-icon points, kept by the map until removed.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * setItems and setEnable only store values; AMap draws the items on the map.
 */
public final class MultiPointOverlay {
    private final List<Object> owner;
    private final BitmapDescriptor icon;
    private List<MultiPointItem> items = new ArrayList<>();
    private boolean enabled = true;

    public MultiPointOverlay(MultiPointOverlayOptions options, List<Object> owner) {
        this.owner = owner;
        this.icon = options.icon;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = new ArrayList<>(items);
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void remove() {
        owner.remove(this);
    }
}
