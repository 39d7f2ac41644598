/*
 * Glide target that turns a loaded bitmap into a map marker for its StudentMarkerLoader owner. The
 * bitmap goes into the owner's head image, the owner's info window view becomes the marker icon,
 * and the marker is added to HomeFragment's map and marker list.
 */
package com.peldavik.securityschool.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class MarkerIconTarget extends SimpleTarget<Bitmap> {
    final StudentMarkerLoader owner;

    MarkerIconTarget(StudentMarkerLoader owner) {
        this.owner = owner;
    }

    /**
     * A failed load adds no marker.
     */
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
        this.owner.studentHead.setImageBitmap(resource);
        // The image is set first because fromView renders the view as it is at that moment.
        this.owner.markerOption.icon(BitmapDescriptorFactory.fromView(this.owner.finalInfoWindow)).draggable(false);
        // With no map, the marker is not added anywhere.
        if(HomeFragment.getAMap(this.owner.homeFragment) != null) {
            HomeFragment.getMarkerList(this.owner.homeFragment).add(HomeFragment.getAMap(this.owner.homeFragment).addMarker(this.owner.markerOption));
        }

    }
}
