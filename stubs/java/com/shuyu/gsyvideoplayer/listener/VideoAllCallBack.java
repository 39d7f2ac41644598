/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack: player events. objects[0] is the title and
 * objects[1] the player concerned (for fullscreen: the one now shown).
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
