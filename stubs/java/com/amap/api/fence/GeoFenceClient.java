/*
 * Stand-in for AMap's GeoFenceClient. Making a polygon fence is local: the client keeps the fences
 * it is given and reports each new one to the listener on the main thread. Entering or leaving a
 * fence needs live tracking, so the pending intent is never sent.
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    /** Error code for a polygon with fewer than three points. */
    private static final int ERROR_INVALID_PARAMETER = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private PendingIntent pendingIntent;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public PendingIntent createPendingIntent(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public void setActivateAction(int action) {
    }

    public void addGeoFence(List<DPoint> points, final String customId) {
        final List<GeoFence> created = new ArrayList<>();
        final int errorCode;
        if (points == null || points.size() < 3) {
            errorCode = ERROR_INVALID_PARAMETER;
        } else {
            double lat = 0;
            double lng = 0;
            for (DPoint point : points) {
                lat += point.getLatitude();
                lng += point.getLongitude();
            }
            DPoint center = new DPoint(lat / points.size(), lng / points.size());
            List<List<DPoint>> pointList = new ArrayList<>();
            pointList.add(Collections.unmodifiableList(new ArrayList<>(points)));
            synchronized (fences) {
                GeoFence fence = new GeoFence(String.valueOf(fences.size() + 1), GeoFence.TYPE_POLYGON,
                        pointList, center, 0f);
                fences.add(fence);
                created.add(fence);
            }
            errorCode = GeoFence.ADDGEOFENCE_SUCCESS;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(created, errorCode, customId);
                }
            }
        });
    }
}
