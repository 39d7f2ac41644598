package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.peldavik.securityschool.R;

/**
 * (Missing from the first commit.) The way to the child, route /route/navigation, opened from
 * HomeFragment's floating button with the phone's position (START_VALUE, a NaviLatLng), the
 * child's (LATLNG_VALUE, a LatLng; null while the child has none) and the child's portrait
 * ("PORTRAIT", not shown here). Route planning is AMap's outside service, so the map shows the
 * start and the child joined by a straight line, with the camera on both.
 */
@Route(path = "/route/navigation")
public class RouteNavigationActivity extends BaseTopBarActivity {
    public static final String START_VALUE = "START_VALUE";
    public static final String LATLNG_VALUE = "LATLNG_VALUE";

    private MapView mMapView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_route_navigation;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("导航");
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        AMap map = mMapView.getMap();
        NaviLatLng start = getIntent().getParcelableExtra(START_VALUE);
        LatLng target = getIntent().getParcelableExtra(LATLNG_VALUE);
        LatLng from = new LatLng(start.getLatitude(), start.getLongitude());
        map.addMarker(new MarkerOptions().position(from));
        if (target == null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(from, 17.5f));
            return;
        }
        map.addMarker(new MarkerOptions().position(target));
        map.addPolyline(new PolylineOptions().add(from, target).width(12));
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds.Builder().include(from).include(target).build(), 150));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }
}
