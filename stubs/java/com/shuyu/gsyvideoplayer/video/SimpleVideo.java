/*
 * Stand-in for the app's simple cast-capable player view: the same as SampleCoverVideo.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleVideo extends SampleCoverVideo {
    public SimpleVideo(Context context) {
        super(context);
    }

    public SimpleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
