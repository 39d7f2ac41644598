package com.peldavik.securityschool.activity;

/**
 * (Missing from the first commit.) The navigation screen of route /route/navigation; so far only the
 * Bundle keys its caller, HomeFragment, fills: the phone's position (a NaviLatLng) and the pupil's
 * (a LatLng). The screen itself comes with its own job (14).
 */
public class RouteNavigationActivity {
    public static final String START_VALUE = "START_VALUE";
    public static final String LATLNG_VALUE = "LATLNG_VALUE";
}
