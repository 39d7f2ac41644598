/*
 * Stand-in for AMap's GeoFence: one fence made by GeoFenceClient.
 */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFence {
    public static final int TYPE_ROUND = 0;
    public static final int TYPE_POLYGON = 1;
    public static final int TYPE_AMAPPOI = 2;
    public static final int TYPE_DISTRICT = 3;
    public static final int ADDGEOFENCE_SUCCESS = 0;

    private final String fenceId;
    private final int type;
    private final List<List<DPoint>> pointList;
    private final DPoint center;
    private final float radius;

    GeoFence(String fenceId, int type, List<List<DPoint>> pointList, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.type = type;
        this.pointList = pointList;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public int getType() {
        return type;
    }

    public List<List<DPoint>> getPointList() {
        return pointList;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }
}
