/*
 * Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder: collects a player's options and applies them
 * with build(). Rotation, lock and animation options are kept here only (the stand-in player does
 * not rotate or animate).
 */
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Map;

public class GSYVideoOptionBuilder {
    private boolean isTouchWiget = true;
    private String url;
    private String videoTitle = "";
    private boolean cacheWithPlay;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private String playTag = "";
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private boolean autoFullWithSize;
    private int playPosition = -22;
    private Map<String, String> mapHeadData;
    private VideoAllCallBack videoAllCallBack;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        this.playTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> mapHeadData) {
        this.mapHeadData = mapHeadData;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        return this;
    }

    /**
     * Only the touch, tag, position, header, callback, url, cache and title options reach the
     * player; autoFullWithSize stays here too, whereas GSYVideoPlayer's builder also passes it to
     * the player.
     */
    public void build(StandardGSYVideoPlayer player) {
        player.setIsTouchWiget(isTouchWiget);
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        if (mapHeadData != null) {
            player.setMapHeadData(mapHeadData);
        }
        if (videoAllCallBack != null) {
            player.setVideoAllCallBack(videoAllCallBack);
        }
        player.setUp(url, cacheWithPlay, videoTitle);
    }
}
