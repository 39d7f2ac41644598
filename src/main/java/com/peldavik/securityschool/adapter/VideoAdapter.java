/*
 * Binds a RecyclerView list of MultiNewsBean rows to one item layout, where each row shows either
 * an ad (item type 3) or a news video, and sets up that row's SampleCoverVideo player. convert
 * fills the text and calls initVideo, which configures the player through a shared option builder
 * and routes start-icon, cast, fullscreen-exit and change-device events to listeners the host
 * registers through the setters. Partial rebinds carry Integer payloads from VideoFragment; these
 * skip convert and let VideoViewHolder refresh only the play count or switch the current player
 * into cast mode. Listeners receive a feed id and an adapter position, and ads and device-change
 * clicks report -1 as the id.
 */
package com.peldavik.securityschool.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.fragment.VideoFragment;
import com.peldavik.securityschool.utils.HMFUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<MultiNewsBean, VideoAdapter.VideoViewHolder> {
    public static final String TAG = "VideoAdapter";
    Context context;
    MultiNewsBean bean;
    /**
     * One builder instance is reused for every row bind; initVideo sets each option again before
     * build(gsyVideoPlayer) applies them to that row's player.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    ImageView imageView;
    /**
     * These listeners stay null until the host calls the matching setter, and every call site
     * checks for null before invoking them.
     */
    private OnClickListener onClickStartIconListener;
    private OnClickListener onClickCastBtnListener;
    private OnClickListener onClickChangeDeviceBtnListener;

    public VideoAdapter(Context context) {
        super(R.layout.item_video_common);
        this.context = context;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        imageView = new ImageView(context);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which goes through the base class and ends in
        // convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            //局部刷新 refresh local view
            for (int i = 0; i < payloads.size(); i++) {
                // Each payload must be an Integer, or this cast fails. Codes other than
                // UPDATE_DISPLAY_COUNT and UPDATE_ENTER_CAST_VIEW are ignored.
                int type = (int) payloads.get(i);
                switch (type) {
                    case VideoFragment.UPDATE_DISPLAY_COUNT:
                        holder.updateDisplayCount();
                        break;
                    case VideoFragment.UPDATE_ENTER_CAST_VIEW:
                        holder.updateEnterCastView(position);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void convert(VideoViewHolder helper, MultiNewsBean item) {
        SampleCoverVideo gsyVideoPlayer = helper.getView(R.id.video_item_player);
        RelativeLayout rlNews = helper.getView(R.id.rl_news);
        RelativeLayout rlAdds = helper.getView(R.id.rl_ads);
        // Type 3 rows show the ad layout and hide the news layout; every other type shows the news
        // layout, so one item layout serves both kinds.
        if (3 == item.getItemType()) {
            rlNews.setVisibility(View.GONE);
            rlAdds.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_ad_name, item.getAdAuthor())  //广告名称
                    .setText(R.id.tv_content, item.getAdTitle())
                    .addOnClickListener(R.id.iv_ad_close);
            // A feedId of -1 marks an ad, so onClickStartIcon does not report it, and the duration
            // label stays empty.
            initVideo(helper, -1, item.getAdTitle(), item.getAdVideoUrl(), item.getAdCoverUrl(), "", gsyVideoPlayer);
        } else {
            rlNews.setVisibility(View.VISIBLE);
            rlAdds.setVisibility(View.GONE);

            // When the news item is null, the news layout is made visible but no text or player
            // setup is applied to it.
            if (item.getNewsItem() != null) {
                // The duration is cast to int before the multiplication, turning seconds into the
                // milliseconds stringForTime expects; for example, 75 becomes 75000.
                helper.setText(R.id.tv_content, item.getNewsItem().getTitle())
                        .setText(R.id.tv_duration, CommonUtil.stringForTime((int) item.getNewsItem().getDuration() * 1000))
                        .setText(R.id.tv_play_count, HMFUtils.getFormatCount(item.getNewsItem().getDisplayCount()));
                initVideo(helper, item.getNewsItem().getId(), item.getNewsItem().getTitle(), item.getNewsItem().getVideoUrl(),
                        item.getNewsItem().getThumbnails(), CommonUtil.stringForTime((int) item.getNewsItem().getDuration() * 1000), gsyVideoPlayer);
            }
        }
    }

    private void initVideo(BaseViewHolder helper, long feedId, String videoTitle, String
            viderUrl, String coverUrl, String duration, SampleCoverVideo gsyVideoPlayer) {
        // Every setting is applied to the player passed to build at the end of the chain. The play
        // position is the row's layout position at bind time, and it is paired with the adapter's
        // play tag.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setVideoTitle(videoTitle)
                .setUrl(viderUrl)
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag("VideoAdapter")//防止播放错位
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setAutoFullWithSize(true)
                .setPlayPosition(helper.getLayoutPosition())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onQuitFullscreen(String url,Object... objects) {
                        Log.i(TAG, "onQuitFullscreen: "+url);
                        // The player is taken from the second callback argument only when at least
                        // two arguments arrive. The position is read when the callback fires, not
                        // at bind time.
                        if (objects != null && objects.length >= 2) {
                            SampleCoverVideo video = (SampleCoverVideo) objects[1];
                            landToPort(video,helper.getLayoutPosition());
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url,Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // The row hides its own title view, so the fullscreen player's title is
                        // filled from the first callback argument, which is cast to String.
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        // Ads carry feedId -1, so only news rows report start clicks to the host.
                        if (onClickStartIconListener != null && -1 != feedId) {
                            onClickStartIconListener.onClick(feedId, helper.getLayoutPosition());
                        }
                    }
                }).build(gsyVideoPlayer);
        gsyVideoPlayer.loadCoverImage(coverUrl, R.mipmap.mo2);
        gsyVideoPlayer.setDuration(duration);
        // The inline row hides its title, back and cast views. The title comes back only in
        // fullscreen, through onEnterFullscreen.
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        gsyVideoPlayer.getCastScreenButton().setVisibility(View.GONE);

        // This replaces the fullscreen button's click handling with resolveFullBtn. Leaving
        // fullscreen then fires onQuitFullscreen, which calls landToPort.
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(gsyVideoPlayer);
            }
        });
        GSYVideoType.setShowType(4);
        // The inline cast button and the fullscreen cast button report the same feedId and the
        // row's current position to one shared listener, so ads report -1.
        gsyVideoPlayer.getCastScreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCastBtnListener != null) {
                    onClickCastBtnListener.onClick(feedId, helper.getLayoutPosition());
                }
            }
        });
        gsyVideoPlayer.setFullScreenCastBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCastBtnListener != null) {
                    onClickCastBtnListener.onClick(feedId, helper.getLayoutPosition());
                }
            }
        });

    }

    /**
     * Opens the given player in window fullscreen, using the adapter's stored context.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    public void setOnStartIconClick(OnClickListener onClickListener) {
        this.onClickStartIconListener = onClickListener;
    }

    public void setOnCastBtnClick(OnClickListener listener) {
        this.onClickCastBtnListener = listener;
    }

    public void setOnClickChangeDeviceBtnListener(OnClickListener onClickChangeDeviceBtnListener) {
        this.onClickChangeDeviceBtnListener = onClickChangeDeviceBtnListener;
    }

    /**
     * Callback used by every host listener: feedId is -1 for ads and for device-change clicks, and
     * position is an adapter position.
     */
    public interface OnClickListener {
        void onClick(long feedId, int position);
    }

    /**
     * 全屏转半屏
     *
     * @param sampleCoverVideo
     */
    private void landToPort(SampleCoverVideo sampleCoverVideo,int position) {
        // The device name is the last remote device stored in preferences, and it is read before
        // the null check on the player.
        String deviceName = PreferenceUtils.getInstance(mContext).getLastRemoteDevice(); //最后一次投屏到设备
        if (sampleCoverVideo != null) {
            // After leaving fullscreen, an inline player that is not casting only hides its back
            // and title views. A casting player has its cast UI restored, and its change-device
            // and quit-cast clicks are wired again with the position captured when fullscreen was
            // exited.
            if (!sampleCoverVideo.isCastMode()) {
                sampleCoverVideo.getBackButton().setVisibility(View.INVISIBLE);
                sampleCoverVideo.getTitleTextView().setVisibility(View.INVISIBLE);
            } else {
                sampleCoverVideo.getCastDeviceView().setText(deviceName);
                sampleCoverVideo.enterCastMode();
                sampleCoverVideo.getBackButton().setVisibility(View.INVISIBLE);
                sampleCoverVideo.getChangeDeviceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickChangeDeviceBtnListener != null) {
                            onClickChangeDeviceBtnListener.onClick(-1L, position);
                        }
                    }
                });
                sampleCoverVideo.getQuitCastView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sampleCoverVideo.quitCastMode();
                        sampleCoverVideo.getCurrentPlayer().onAutoCompletion();
                        sampleCoverVideo.getBackButton().setVisibility(View.INVISIBLE);
                        sampleCoverVideo.getTitleTextView().setVisibility(View.INVISIBLE);
                        // The row is looked up by the captured position, so getData() must still
                        // hold the same item there. Rows without a news item, such as ads, keep
                        // their duration label unchanged.
                        MultiNewsBean multiNewsBean = getData().get(position);
                        if (multiNewsBean != null && multiNewsBean.getNewsItem() != null) {
                            String duration = CommonUtil.stringForTime((int) multiNewsBean.getNewsItem().getDuration() * 1000);
                            sampleCoverVideo.setDuration(duration);
                        }
                    }
                });
            }
        }
    }

    /**
     * This is an inner class so it can reach getData(), mContext and the adapter's change-device
     * listener.
     */
    public class VideoViewHolder extends BaseViewHolder {

        public VideoViewHolder(View view) {
            super(view);
        }

        /**
         * Handles payload VideoFragment.UPDATE_DISPLAY_COUNT. The row at the current position must
         * hold a news item.
         */
        public void updateDisplayCount() {
            TextView playCount = getView(R.id.tv_play_count);
            // The row is read at call time through getLayoutPosition, and calling this on an ad
            // row would fail on getNewsItem().
            playCount.setText(HMFUtils.getFormatCount(getData().get(getLayoutPosition()).getNewsItem().getDisplayCount()));
        }

        public void updateEnterCastView(int position) {
            SampleCoverVideo itemPlayer = getView(R.id.video_item_player);
            // getCurrentPlayer may return the fullscreen player, so the cast UI goes onto
            // whichever player is showing now.
            SampleCoverVideo detailPlayer = (SampleCoverVideo) itemPlayer.getCurrentPlayer();
            String deviceName = PreferenceUtils.getInstance(mContext).getLastRemoteDevice(); //最后一次投屏到设备
            detailPlayer.getCastDeviceView().setText(deviceName);
            detailPlayer.enterCastMode();
            // The back button is shown only in fullscreen, where it returns from window
            // fullscreen; the inline view keeps it invisible.
            if (detailPlayer.isIfCurrentIsFullscreen()) {
                detailPlayer.getBackButton().setVisibility(View.VISIBLE);
                detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GSYVideoManager.backFromWindowFull(mContext);
                    }
                });
            } else {
                detailPlayer.getBackButton().setVisibility(View.INVISIBLE);
            }

            // This position was captured when payload UPDATE_ENTER_CAST_VIEW was bound.
            // Change-device always reports -1 as feedId.
            detailPlayer.getChangeDeviceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChangeDeviceBtnListener != null) {
                        onClickChangeDeviceBtnListener.onClick(-1L, position);
                    }
                }
            });
            detailPlayer.getQuitCastView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailPlayer.quitCastMode();
                    detailPlayer.getCurrentPlayer().onAutoCompletion();
                    // Which views are visible after quitting cast mode depends on whether the
                    // player is still fullscreen: in fullscreen the back and title views show and
                    // the lock view is hidden, and inline both are hidden.
                    if (detailPlayer.isIfCurrentIsFullscreen()) {
                        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
                        detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                        detailPlayer.getLockView().setVisibility(View.INVISIBLE);
                    } else {
                        detailPlayer.getBackButton().setVisibility(View.INVISIBLE);
                        detailPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
                    }
                    detailPlayer.getCastScreenButton().setVisibility(View.GONE);
                    // Unlike the change-device handler, which uses the position captured at bind
                    // time, this reads the row's position when the click happens.
                    MultiNewsBean multiNewsBean = getData().get(getLayoutPosition());
                    if (multiNewsBean != null && multiNewsBean.getNewsItem() != null) {
                        String duration = CommonUtil.stringForTime((int) multiNewsBean.getNewsItem().getDuration() * 1000);
                        detailPlayer.setDuration(duration);
                    }
                }
            });
        }
    }
}
