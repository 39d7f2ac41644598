/*
 * Stand-in for the player view the app uses (GSYVideoPlayer's sample cover player with cast
 * controls): StandardGSYVideoPlayer plus a cover image, a duration label, a cast button and a cast
 * panel (device name, change device, quit cast); cloneState hands another player's video over
 * (the app's SwitchUtil). Casting itself is the DLNA stand-in's part.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SampleCoverVideo extends StandardGSYVideoPlayer {
    private final ImageView coverImage;
    private final LinearLayout durationLayout;
    private final TextView durationView;
    private final TextView castScreenButton;
    private final LinearLayout castPanel;
    private final TextView castDeviceView;
    private final TextView changeDeviceView;
    private final TextView quitCastView;
    private String coverUrl;
    private int coverRes;
    private boolean castMode;
    private OnClickListener fullScreenCastBtnListener;

    public SampleCoverVideo(Context context) {
        this(context, null);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        durationLayout = new LinearLayout(context);
        durationView = label("00:00", 12);
        durationLayout.addView(durationView);
        bottomContainer.addView(durationLayout, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        castScreenButton = label("投屏", 14);
        topContainer.addView(castScreenButton);

        castPanel = new LinearLayout(context);
        castPanel.setOrientation(LinearLayout.VERTICAL);
        castPanel.setGravity(Gravity.CENTER);
        castPanel.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        castDeviceView = label("", 16);
        changeDeviceView = label("切换设备", 14);
        quitCastView = label("退出投屏", 14);
        castPanel.addView(castDeviceView);
        castPanel.addView(changeDeviceView);
        castPanel.addView(quitCastView);
        castPanel.setVisibility(GONE);
        addView(castPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the top bar stays above the cast panel
        topContainer.bringToFront();
    }

    @Override
    protected StandardGSYVideoPlayer newFullscreenPlayer(Context context) {
        SampleCoverVideo full = new SampleCoverVideo(context);
        full.castScreenButton.setOnClickListener(fullScreenCastBtnListener);
        return full;
    }

    @Override
    public void cloneState(StandardGSYVideoPlayer from) {
        super.cloneState(from);
        if (from instanceof SampleCoverVideo) {
            SampleCoverVideo other = (SampleCoverVideo) from;
            durationView.setText(other.durationView.getText());
            castDeviceView.setText(other.castDeviceView.getText());
            fullScreenCastBtnListener = other.fullScreenCastBtnListener;
            if (other.coverRes != 0 || other.coverUrl != null) {
                loadCoverImage(other.coverUrl, other.coverRes);
            }
            if (other.castMode) {
                enterCastMode();
            } else {
                quitCastMode();
            }
        }
    }

    @Override
    public SampleCoverVideo getCurrentPlayer() {
        return (SampleCoverVideo) super.getCurrentPlayer();
    }

    public void loadCoverImage(String url, int placeholderRes) {
        coverUrl = url;
        coverRes = placeholderRes;
        coverImage.setImageResource(placeholderRes);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext().getApplicationContext()).load(url)
                    .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                    .into(coverImage);
        }
    }

    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    public View getDurationLayout() {
        return durationLayout;
    }

    public View getCastScreenButton() {
        return castScreenButton;
    }

    /** The click listener of the cast button on fullscreen copies. */
    public void setFullScreenCastBtnListener(OnClickListener listener) {
        fullScreenCastBtnListener = listener;
    }

    public boolean isCastMode() {
        return castMode;
    }

    public void setCastMode(boolean castMode) {
        this.castMode = castMode;
    }

    /** Shows the cast panel in place of the local controls. */
    public void enterCastMode() {
        castMode = true;
        castPanel.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
    }

    public void quitCastMode() {
        castMode = false;
        castPanel.setVisibility(GONE);
        startButton.setVisibility(VISIBLE);
    }

    public TextView getCastDeviceView() {
        return castDeviceView;
    }

    public View getChangeDeviceView() {
        return changeDeviceView;
    }

    public View getQuitCastView() {
        return quitCastView;
    }
}
