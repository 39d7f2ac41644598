/*
 * Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what the shared manager tells the player
 * that holds it (the players implement it).
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onVideoPause();

    void onVideoResume(boolean seek);

    /** Playback was released: back to the idle state. */
    void onCompletion();
}
