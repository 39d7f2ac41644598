/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a player view that keeps its url, title,
 * headers, tag and play state (idle, playing, paused, completed) but decodes nothing; the area stays
 * black. Start/pause follow the centre button; fullscreen puts a copy of the player over the
 * activity's content and hands the state back when leaving.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_COMPLETE = 6;

    protected String url;
    protected String title = "";
    protected boolean cache;
    protected String playTag = "";
    protected int playPosition = -22;
    protected Map<String, String> mapHeadData = new HashMap<>();
    protected VideoAllCallBack videoAllCallBack;
    protected boolean touchWidget = true;
    protected boolean ignoreNetChange;
    private int state = STATE_NORMAL;

    /** Set on a fullscreen copy: the player it was copied from. */
    private StandardGSYVideoPlayer smallPlayer;
    /** Set on a player while its fullscreen copy is shown. */
    private StandardGSYVideoPlayer fullPlayer;

    protected final LinearLayout topContainer;
    protected final LinearLayout bottomContainer;
    protected final TextView backButton;
    protected final TextView titleTextView;
    protected final TextView startButton;
    protected final TextView fullscreenButton;
    protected final TextView lockView;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        startButton = label("▶", 36);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });

        topContainer = new LinearLayout(context);
        topContainer.setGravity(Gravity.CENTER_VERTICAL);
        backButton = label("‹", 24);
        titleTextView = label("", 16);
        topContainer.addView(backButton);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        fullscreenButton = label("全屏", 14);
        bottomContainer.addView(fullscreenButton);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIfCurrentIsFullscreen()) {
                    backToNormal();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });

        lockView = label("锁", 14);
        lockView.setVisibility(GONE);
        addView(lockView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
    }

    protected TextView label(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (!TextUtils.equals(this.url, url) && state != STATE_NORMAL) {
            release();
        }
        this.url = url;
        this.cache = cacheWithPlay;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        return true;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setMapHeadData(Map<String, String> mapHeadData) {
        this.mapHeadData = new HashMap<>(mapHeadData);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWidget = isTouchWiget;
    }

    public void setIgnoreNetChange(boolean ignoreNetChange) {
        this.ignoreNetChange = ignoreNetChange;
    }

    /** There is no picture surface to attach. */
    public void setSurfaceToPlay() {
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    public View getLockView() {
        return lockView;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** The fullscreen copy while one is shown, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return smallPlayer != null;
    }

    public boolean isInPlayingState() {
        return state == STATE_PLAYING || state == STATE_PAUSE;
    }

    private void clickStart() {
        if (state == STATE_PLAYING) {
            onVideoPause();
        } else if (state == STATE_PAUSE) {
            onVideoResume(false);
        } else {
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickStartIcon(url, title, this);
            }
            startPlayLogic();
        }
    }

    /** Takes the shared manager (stopping the player that held it) and enters the playing state. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(playTag);
        manager.setPlayPosition(playPosition);
        // The player goes straight to playing: unlike GSYVideoPlayer, nothing is prepared first,
        // so videoAllCallBack.onPrepared is never called.
        setState(STATE_PLAYING);
    }

    @Override
    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume(boolean seek) {
        if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion() {
        setState(STATE_NORMAL);
    }

    /** Playback reached its end: the finished state, and the manager is free. */
    public void onAutoCompletion() {
        leaveManager();
        setState(STATE_COMPLETE);
    }

    public void destroy() {
        release();
    }

    private void release() {
        leaveManager();
        setState(STATE_NORMAL);
    }

    private void leaveManager() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(null);
            manager.setPlayTag("");
            manager.setPlayPosition(-22);
        }
    }

    private void setState(int state) {
        this.state = state;
        startButton.setText(state == STATE_PLAYING ? "❚❚" : "▶");
    }

    /** Landscape enters fullscreen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen() && fullPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullPlayer != null) {
            fullPlayer.backToNormal();
        }
    }

    /** A fresh player of the same kind, for the fullscreen copy. */
    protected StandardGSYVideoPlayer newFullscreenPlayer(Context context) {
        return new StandardGSYVideoPlayer(context);
    }

    /** Copies options and state from another player (entering or leaving fullscreen). */
    protected void cloneState(StandardGSYVideoPlayer from) {
        url = from.url;
        title = from.title;
        cache = from.cache;
        playTag = from.playTag;
        playPosition = from.playPosition;
        mapHeadData = from.mapHeadData;
        videoAllCallBack = from.videoAllCallBack;
        touchWidget = from.touchWidget;
        ignoreNetChange = from.ignoreNetChange;
        titleTextView.setText(title);
        setState(from.state);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == from) {
            manager.setListener(this);
        }
    }

    /**
     * The actionBar and statusBar flags are ignored here, whereas GSYVideoPlayer hides the action
     * bar and the status bar when they are true.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullPlayer != null) {
            return fullPlayer;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final StandardGSYVideoPlayer full = newFullscreenPlayer(context);
        full.cloneState(this);
        full.smallPlayer = this;
        full.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                full.backToNormal();
            }
        });
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullPlayer = full;
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    /** On a fullscreen copy: removes it and hands its state back to the player it came from. */
    public void backToNormal() {
        StandardGSYVideoPlayer small = smallPlayer;
        if (small == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        smallPlayer = null;
        small.fullPlayer = null;
        small.cloneState(this);
        if (small.videoAllCallBack != null) {
            small.videoAllCallBack.onQuitFullscreen(small.url, small.title, small);
        }
    }
}
