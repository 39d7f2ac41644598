package com.peldavik.securityschool.fragment;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.MarkerOptions;

/**
 * (Missing from the first commit, written from its caller, MarkerIconTarget.) What that target
 * needs to turn a loaded portrait into a pupil's marker: the home page whose map takes the marker,
 * the marker's view and its head image, and the marker's options.
 */
class StudentMarkerLoader {
    HomeFragment homeFragment;
    View finalInfoWindow;
    ImageView studentHead;
    MarkerOptions markerOption;
}
