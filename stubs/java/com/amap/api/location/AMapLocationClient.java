/*
 * Stand-in for AMap's AMapLocationClient. AMap's network location is an outside service, so a start
 * reports Android's LocationManager last known position (the city from android.location.Geocoder,
 * if it has one), or else an error: 12 without location permission, 13 when no position is known.
 * Each start reports once, on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        final boolean needAddress = option.needAddress;
        // Geocoder may block, so the fix is made off the main thread and delivered on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = locate(needAddress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && listener != null) {
                            listener.onLocationChanged(result);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate(boolean needAddress) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new AMapLocation(13, "no location service");
        }
        Location best = null;
        boolean denied = false;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException e) {
                // no such provider
            }
        }
        if (best == null) {
            return denied ? new AMapLocation(12, "no location permission")
                    : new AMapLocation(13, "no known position");
        }
        AMapLocation result = new AMapLocation(best);
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setCity(addresses.get(0).getLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address: the fix is reported without a city
            }
        }
        return result;
    }
}
