/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack: a VideoAllCallBack that does nothing, for
 * overriding.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Covers only five of the library's many callback methods.
 */
public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
