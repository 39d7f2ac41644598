package com.peldavik.securityschool.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * (Missing from the first commit, written anew.) Brings a watch position into the map's
 * coordinates: the position's coordinate system names where it came from — "GPS" (the watch's
 * satellite fix) or "BAIDU" are converted, anything else ("AMAP", the phone's own fix) is used as
 * given.
 */
public class MapUtils {

    public static LatLng convert(Context context, String coordinate, LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(context);
        if ("GPS".equalsIgnoreCase(coordinate)) {
            converter.from(CoordinateConverter.CoordType.GPS);
        } else if ("BAIDU".equalsIgnoreCase(coordinate)) {
            converter.from(CoordinateConverter.CoordType.BAIDU);
        } else {
            return latLng;
        }
        converter.coord(latLng);
        return converter.convert();
    }
}
