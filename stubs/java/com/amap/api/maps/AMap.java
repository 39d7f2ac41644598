/*
 * Stand-in for AMap's AMap (the map controller). Nothing is drawn: it keeps the overlays the app
 * adds (until removed) and works out the camera (centre and zoom) locally. "My location" is
 * Android's LocationManager last known position.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final double TILE_PX = 256.0;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    /** Markers, lines, areas, circles and point overlays, in the order added. */
    private final List<Object> overlays = Collections.synchronizedList(new ArrayList<Object>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LatLng cameraTarget = new LatLng(39.90923, 116.397428);
    private float cameraZoom = 10f;
    private float maxZoom = 20f;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * Jumps at once, like moveCamera, whereas AMap moves the camera there in an animation.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    public synchronized void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
        cameraZoom = clampZoom(cameraZoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlays);
        overlays.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, overlays);
        overlays.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, overlays);
        overlays.add(circle);
        return circle;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        MultiPointOverlay overlay = new MultiPointOverlay(options, overlays);
        overlays.add(overlay);
        return overlay;
    }

    /**
     * The listener is dropped, so no tap is ever reported, unlike AMap, which calls it when a
     * multi-point item is tapped.
     */
    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
    }

    /** Drops cached tiles; there are none. */
    public void removecache() {
    }

    /**
     * Ignored in this stub; AMap draws the position with this style and uses its interval for
     * updates.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** Enabling looks up the phone's last known position and reports it to the listener. */
    public void setMyLocationEnabled(boolean enabled) {
        // Reports one last-known fix per enable, whereas AMap keeps locating and reports each new
        // fix while enabled.
        myLocationEnabled = enabled;
        if (!enabled) {
            myLocation = null;
            return;
        }
        final Location location = lastKnownLocation(view.getContext());
        myLocation = location;
        if (location != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationEnabled && myLocationChangeListener != null) {
                        myLocationChangeListener.onMyLocationChange(location);
                    }
                }
            });
        }
    }

    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider
            }
        }
        return best;
    }

    private synchronized void apply(CameraUpdate update) {
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            cameraTarget = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double width = view.getWidth() - 2.0 * update.padding;
            double height = view.getHeight() - 2.0 * update.padding;
            if (width > 0 && height > 0) {
                // Web Mercator: the world is 256 * 2^zoom px wide; fit both spans.
                double spanX = (ne.longitude - sw.longitude) / 360.0;
                double spanY = mercatorY(ne.latitude) - mercatorY(sw.latitude);
                double zoomX = spanX > 0 ? log2(width / (TILE_PX * spanX)) : maxZoom;
                double zoomY = spanY > 0 ? log2(height / (TILE_PX * spanY)) : maxZoom;
                cameraZoom = clampZoom((float) Math.min(zoomX, zoomY));
            }
        } else if (update.target != null) {
            cameraTarget = update.target;
            cameraZoom = clampZoom(update.zoom);
        } else {
            cameraZoom = clampZoom(cameraZoom + update.zoomBy);
        }
    }

    private float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(maxZoom, zoom));
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2)) / (2 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
