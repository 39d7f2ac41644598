package com.peldavik.securityschool.utils;

import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Missing class of the first commit, written from its callers: hands a video that plays in the
 * list over to the detail screen's player. The list saves its playing player (savePlayState); the
 * detail screen sets its player up for the same video (optionPlayer) and carries on from the saved
 * player's state (clonePlayState); release forgets the saved player.
 */
public class SwitchUtil {

    private static SampleCoverVideo sSwitchVideo;

    public static void savePlayState(SampleCoverVideo switchVideo) {
        sSwitchVideo = switchVideo;
    }

    public static void optionPlayer(StandardGSYVideoPlayer player, String url, boolean cache, String title) {
        player.setUp(url, cache, title);
    }

    /** The detail player carries on with the saved list player's video: url, title, position and play state. */
    public static void clonePlayState(SampleCoverVideo player) {
        if (sSwitchVideo != null) {
            player.cloneState(sSwitchVideo);
        }
    }

    public static void release() {
        sSwitchVideo = null;
    }
}
