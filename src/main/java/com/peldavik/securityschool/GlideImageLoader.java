package com.peldavik.securityschool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner page loader (missing from the first commit, written anew): loads the image address
 * (a String from the banner's list) into the page with Glide, centre-cropped.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load((String) path)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }
}
