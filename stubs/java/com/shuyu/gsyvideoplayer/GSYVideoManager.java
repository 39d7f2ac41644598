/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager: the one shared "media player". No video is
 * decoded; it keeps which player holds it (listener), its list tag and position, and finds
 * fullscreen players in an activity's content view.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private int playPosition = -22;
    private String playTag = "";
    private Context context;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public static boolean isFullState(Activity activity) {
        return findFullscreenPlayer(activity) != null;
    }

    /** Leaves fullscreen in that activity; true if there was a fullscreen player. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = findFullscreenPlayer(context);
        if (full == null) {
            return false;
        }
        full.backToNormal();
        return true;
    }

    /**
     * No media player exists to release, and the holder, tag and position are cleared before
     * onCompletion is called, so inside that call listener() already returns null.
     */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener current = INSTANCE.listener;
        INSTANCE.listener = null;
        INSTANCE.playPosition = -22;
        INSTANCE.playTag = "";
        if (current != null) {
            current.onCompletion();
        }
    }

    public static void onPause() {
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onVideoResume(seek);
        }
    }

    private static StandardGSYVideoPlayer findFullscreenPlayer(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return (StandardGSYVideoPlayer) child;
            }
        }
        return null;
    }
}
