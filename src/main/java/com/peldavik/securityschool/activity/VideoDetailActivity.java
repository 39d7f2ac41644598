/*
 * Runs the detail screen for one video feed item: it plays the video, pages through its comments,
 * and lets the user like, collect, comment, reply, share and cast the video to a DLNA device. A
 * caller either starts it through startTActivity with a serialized item, or launches it with a
 * data URI that carries only an id query parameter, in which case the item is fetched first and
 * the player is built in onGetShareFeedInfoSucc. Every server call goes through
 * NewsCommentPresenter, which reports back through the NewsCommentContract.View callbacks below.
 * Those callbacks update flags, icons and the comment adapter. The static SENDEVENT decides
 * whether sending from the input box posts a reply to commentsBean or a new comment. The player,
 * EventBus registration and presenter are released in onBackPressed and onDestroy.
 */
package com.peldavik.securityschool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.DiscussExpandAdapter;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.bean.IncreaseDisplayCountEvent;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.bean.NewsComment;
import com.peldavik.securityschool.bean.ShareFeedRsp;
import com.peldavik.securityschool.bean.WXShareResultEvent;
import com.peldavik.securityschool.contract.NewsCommentContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.NewsCommentPresenter;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.securityschool.utils.HMFUtils;
import com.peldavik.securityschool.utils.SwitchUtil;
import com.peldavik.securityschool.view.CommentExpandableListView;
import com.peldavik.securityschool.view.ShareDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zane.androidupnpdemo.ui.DLNAGuideActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the activity under this router path, so it can be opened by path string as well as by
 * class.
 */
@Route(path = "/video/detail")
public class VideoDetailActivity extends BaseActivity implements NewsCommentContract.View, OnLoadMoreListener {
    public static final String URL = "url";
    private static final String TAG = "VideoDetailActivity";
    /**
     * Debounce window in milliseconds for like, collect and comment-upvote taps; they all share
     * mCurrentTime, so a tap on one blocks the others for this long.
     */
    static final long DURATION = 500;
    private static final String OPTION_VIEW = "view";
    private static final String PLAY_STATUS = "PLAY_STATUS";
    private static final String CAST_STATUS = "CAST_STATUS";
    private static final String LIST_POSITION = "LIST_POSITION";
    /**
     * SENDEVENT is static, so the mode is shared by every instance of this activity. Tapping a
     * comment's content sets it to REPLY, and losing input focus, onPause and onResume set it back
     * to COMMENT.
     */
    private static int REPLY = 1, COMMENT = 2, SENDEVENT = COMMENT;
    /**
     * Comment that a reply will be attached to; set by showReplyDialog and read when the editor
     * sends in REPLY mode.
     */
    private NewsComment.DataBean.FeedCommentsBean commentsBean;

    /**
     * 控件
     */
    @BindView(R.id.video_view)
    SampleCoverVideo detailPlayer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_play_count)
    TextView tvPlayCount;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_video_info)
    LinearLayout llVideoInfo;
    @BindView(R.id.detail_page_lv_comment)
    CommentExpandableListView detailPageLvComment;
    @BindView(R.id.sc_comment_tail)
    ScrollView scCommentTail;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.tv_sub_content)
    TextView tvSubContent;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the same list view as detailPageLvComment; initUi looks it up again by id.
     */
    private CommentExpandableListView expandableListView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_thumb)
    TextView tvThumb;
    @BindView(R.id.tv_stars)
    TextView tvStars;
    @BindView(R.id.fl_thumb)
    FrameLayout flThumb;
    @BindView(R.id.fl_stars)
    FrameLayout flStars;
    /**
     * Inflated with llAllContent only for layout parameters and not attached there;
     * initExpandableListView adds it to llComment while the adapter is empty.
     */
    private View emptyView;
    @BindView(R.id.ll_emptyview)
    LinearLayout llEmptyview;
    @BindView(R.id.empty_view_image)
    ImageView emptyViewImage;
    @BindView(R.id.empty_view_text)
    TextView emptyViewText;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.ll_all_content)
    LinearLayout llAllContent;
    /**
     * 变量
     */
    private DiscussExpandAdapter mCommentAdapter;
    private OrientationUtils orientationUtils;
    /**
     * feedId comes from the intent bean or the URI id; userId is read from preferences in initUi
     * and sent with every presenter request.
     */
    long feedId, userId;
    /**
     * One-based comment page. It is reset to 1 after a new comment, a reply or a reload, and
     * advanced by onLoadMore. initExpandableListView replaces the list on page 1 and appends on
     * any later page.
     */
    int pageNo = 1;
    int pageSize = 10;
    private boolean isPause;
    private boolean isPlay = true;
    String mUserName = "";
    /**
     * Mirror the server's like and collect state for the feed; the click handler reads them to
     * choose between the add call and the delete call.
     */
    boolean thumbFlag = false;
    boolean collectFlag = false;
    private String mShareUrl = "";
    private String mTitle = "";
    private String mImageUrl = "";
    /**
     * Time of the last like, collect or comment-upvote tap, including ignored ones, so rapid
     * tapping keeps pushing the window forward: with taps at 1000 and 1300 ms, only the first is
     * sent and the next accepted tap is at 1800 ms or later.
     */
    long mCurrentTime = 0;
    private List<NewsComment.DataBean.FeedCommentsBean> commentsList;
    /**
     * Position of the item in the list it came from, or -1 when the extra is absent; it is posted
     * back in IncreaseDisplayCountEvent.
     */
    private int mPositionInList;
    NewsCommentPresenter<VideoDetailActivity> mPresenter;
    /**
     * Item being shown. When the screen is launched from a URI it stays null until share info
     * arrives, and the player and cast methods dereference it.
     */
    FeedListRsp.DataBean.RowsBean mVideoItem;

    /**
     * 启动视频详情页面
     *
     * @param activity       前一个页面
     * @param transitionView 共享视图
     * @param play           传递的播放状态
     * @param bean           bean对象
     */
    public static void startTActivity(Activity activity, View transitionView, boolean play, boolean cast, MultiNewsBean bean, int position) {
        // The shared element name OPTION_VIEW must match the name that initPlayingVideo gives
        // detailPlayer, so the transition can animate between the two views.
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra(PLAY_STATUS, play);
        intent.putExtra(CAST_STATUS, cast);
        intent.putExtra("NEWS", bean);
        intent.putExtra(LIST_POSITION, position);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, OPTION_VIEW);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The presenter must be attached before any request. The EventBus registration made here
        // is balanced by unregister in onDestroy.
        ImmersionBar.with(this).transparentStatusBar().statusBarColorInt(Color.BLACK).init();
        initEditText();
        mPresenter = new NewsCommentPresenter<>();
        mPresenter.onAttach(this);
        EventBus.getDefault().register(this);
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_comment, llAllContent, false);
        expandableListView = findViewById(R.id.detail_page_lv_comment);
        // Only pull-up load-more is used; onLoadMore is this activity's listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this);
        mCommentAdapter = new DiscussExpandAdapter(this, new ArrayList<>());
        // A tap on a comment's content switches to reply mode before showReplyDialog records which
        // comment is the target.
        mCommentAdapter.setOnContentClick(position -> {
            SENDEVENT = REPLY;
            showReplyDialog(position);
        });
        // The adapter position is passed through to the presenter so that the success callback can
        // update the same row. Whether to delete or add comes from the row's current upvoted
        // state.
        mCommentAdapter.setOnThumbClick(position -> {
            if (mPresenter == null || mCommentAdapter == null) return;
            if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                NewsComment.DataBean.FeedCommentsBean bean = mCommentAdapter.getData().get(position);
                if (bean.isUpvoted()) {
                    mPresenter.deleteCommentUpvote(bean.getId(), userId, position);
                } else {
                    mPresenter.addCommentUpvote(bean.getId(), userId, position);
                }
            }
            mCurrentTime = System.currentTimeMillis();
        });
        expandableListView.setAdapter(mCommentAdapter);
        userId = PreferenceUtils.getInstance(this).getUserId();
        mUserName = PreferenceUtils.getInstance(this).getUserName();
        // Both flags default to false, so a plain launch builds a fresh player.
        boolean isInPlayingState = getIntent().getBooleanExtra(PLAY_STATUS, false);
        boolean isCast = getIntent().getBooleanExtra(CAST_STATUS, false);
        mPositionInList = getIntent().getIntExtra(LIST_POSITION, -1);
        orientationUtils = new OrientationUtils(this, detailPlayer);
        // Turning off the orientation helper keeps sensor rotation from switching the player by
        // itself; fullscreen is entered only through the fullscreen button.
        orientationUtils.setEnable(false);
        LinearLayout llShare = findViewById(R.id.ll_share);
        llShare.setOnClickListener(v -> {
            showShareDialog();
        });

        // In the URI path only the id is known, so the title, share data and player setup wait for
        // onGetShareFeedInfoSucc.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String id = uri.getQueryParameter("id");
            // A missing or non-numeric id query parameter closes the screen.
            try {
                feedId = Long.parseLong(id);
            } catch (NumberFormatException e) {
                finish();
                return;
            }
            mPresenter.getShareFeedInfo("mp4", feedId);
        } else {
            // Without a bean or an item, initUi returns here, leaving the screen without video
            // info or a player.
            MultiNewsBean mNewsBean = (MultiNewsBean) getIntent().getSerializableExtra("NEWS");
            if (mNewsBean == null || mNewsBean.getNewsItem() == null) {
                return;
            }
            mVideoItem = mNewsBean.getNewsItem();
            feedId = mVideoItem.getId();
            // The first image of the bean is used as the share thumbnail; when there are no images
            // the URL stays empty.
            if (mNewsBean.getImages() != null && !mNewsBean.getImages().isEmpty()) {
                mImageUrl = mNewsBean.getImages().get(0);
            }
            mTitle = mNewsBean.getNewsItem().getTitle();
            mShareUrl = mNewsBean.getNewsItem().getShareUrl();
            initBaseInfo(mVideoItem);
            // Three ways to start: continue the list's playing player, open straight into cast
            // mode, or build a new player.
            if (isInPlayingState) {
                initPlayingVideo();
            } else if (isCast) {
                initCastView();
            } else {
                initNewVideo();
            }
        }
    }

    /**
     * Loading is shown when sharing starts and hidden on success, error or cancel. The URL, title
     * and image are read when the dialog opens, so they are empty if share info has not arrived
     * yet.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showLoading();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                showToast("分享成功");
                hideLoading();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                showToast("分享失败");
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                showToast("分享已取消");
                hideLoading();
            }
        });
        // The description argument is passed as an empty string.
        shareDialog.setUMWeb(mShareUrl, mTitle, "", mImageUrl);
        shareDialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void initBaseInfo(FeedListRsp.DataBean.RowsBean bean) {
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getDescr());
        // The raw display count is formatted by HMFUtils before it is shown.
        tvPlayCount.setText(HMFUtils.getFormatCount(bean.getDisplayCount()));
    }

    /**
     * Wires the comment box: the send action posts a reply or a comment depending on SENDEVENT,
     * and losing focus returns the box to comment mode.
     */
    private void initEditText() {
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only this one editor action id sends. In REPLY mode the trimmed text goes out as
                // a reply to commentsBean's author when a target exists. In COMMENT mode blank
                // text is dropped.
                if (actionId == 4) {
                    String content = etComment.getText().toString().trim();
                    String portrait = PreferenceUtils.getInstance(VideoDetailActivity.this).getPhoto();
                    if (SENDEVENT == REPLY) {
                        if (commentsBean != null) {
                            mPresenter.addReply(commentsBean.getId(), userId, portrait, mUserName, content, commentsBean.getUserId(), commentsBean.getUserName(), commentsBean.getPortrait());
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            String userName = PreferenceUtils.getInstance(VideoDetailActivity.this).getUserName();
                            mPresenter.addNewsComment(feedId, portrait, userId, userName, content);
                        }
                    }
                    // The box is cleared and unfocused after every send attempt; the focus loss
                    // triggers the listener below, which resets SENDEVENT.
                    etComment.setText("");
                    etComment.clearFocus();
                    hideKeyboard();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    SENDEVENT = COMMENT;
                }
            }
        });
    }

    /**
     * Takes over the player the list was already playing. SwitchUtil configures it with the URL
     * extra, and clonePlayState copies the list player's state, so playback continues without
     * restarting.
     */
    private void initPlayingVideo() {
        if (detailPlayer != null) {
            SwitchUtil.optionPlayer(detailPlayer, getIntent().getStringExtra(URL), true, mVideoItem.getTitle());
            SwitchUtil.clonePlayState(detailPlayer);
            detailPlayer.setIsTouchWiget(true);
            detailPlayer.setIgnoreNetChange(true);
            initVideoCommon();
            detailPlayer.getCastScreenButton().setVisibility(View.VISIBLE);
            // Moves rendering onto this player's surface after the state has been cloned.
            detailPlayer.setSurfaceToPlay();
            ViewCompat.setTransitionName(detailPlayer, OPTION_VIEW);
        }
    }

    /**
     * Builds a new player for mVideoItem that starts at position 0 and does not cache while it
     * plays.
     */
    private void initNewVideo() {
        GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setUrl(mVideoItem.getVideoUrl())
                .setVideoTitle(mVideoItem.getTitle())
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setAutoFullWithSize(true)
                .setPlayPosition(0)
                .build(detailPlayer);
        // The cast to int applies to the duration before the multiplication; a 95-second item
        // becomes 95000 ms before it is formatted.
        detailPlayer.setDuration(CommonUtil.stringForTime((int) mVideoItem.getDuration() * 1000));
        initVideoCommon();
    }

    /**
     * The player must be built first, because showCastView works on detailPlayer's current player.
     */
    private void initCastView() {
        initNewVideo();
        showCastView();
    }

    /**
     * Setup shared by every start mode. The back button only leaves the screen when the player is
     * not fullscreen, and the fullscreen and cast buttons are wired here.
     */
    private void initVideoCommon() {
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setOnClickListener(v -> {
            if (!GSYVideoManager.isFullState(this)) {
                onBackPressed();
            }
        });
        detailPlayer.getFullscreenButton().setOnClickListener(v -> resolveFullBtn(detailPlayer));
        initCastScreenBtn();
        detailPlayer.loadCoverImage(mVideoItem.getThumbnails(), R.mipmap.mo2);
        GSYVideoType.setShowType(4);
        // Entering fullscreen sets the title from the first callback argument. Quitting fullscreen
        // restores the cast overlay when the callback carries the player as its second argument.
        // Pressing start counts a play, and a play error shows the top bar and hides the cast
        // button.
        detailPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                detailPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (objects != null && objects.length >= 2) {
                    SampleCoverVideo video = (SampleCoverVideo) objects[1];
                    landToPort(video);
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                mPresenter.increaseDisplayCount(feedId, userId);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.e(TAG, "onPlayError: ");
                detailPlayer.getCurrentPlayer().getTopContainer().setVisibility(View.VISIBLE);
                detailPlayer.getCurrentPlayer().getCastScreenButton().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 横屏转到竖屏
     */
    private void landToPort(SampleCoverVideo sampleCoverVideo) {
        // Runs after fullscreen is left; it does nothing unless the player is in cast mode, and
        // then puts the cast overlay and its buttons back. Back here releases the video and
        // finishes directly instead of going through onBackPressed.
        String deviceName = PreferenceUtils.getInstance(getActivity()).getLastRemoteDevice();
        if (!sampleCoverVideo.isCastMode()) return;
        sampleCoverVideo.getCastDeviceView().setText(deviceName);
        sampleCoverVideo.enterCastMode();
        sampleCoverVideo.getBackButton().setOnClickListener(v -> {
            destroyVideo();
            finish();
        });
        sampleCoverVideo.getChangeDeviceView().setOnClickListener(v -> {
            // Changing device reopens the DLNA guide with CHANGE_DEVICE set; the result comes back
            // under the same request code as a first cast.
            startActivityForResult(new Intent(getActivity(), DLNAGuideActivity.class)
                    .putExtra("VIDEO_URL", mVideoItem.getVideoUrl())
                    .putExtra("CHANGE_DEVICE", true), Constants.REQ_DLNA);
        });
        sampleCoverVideo.getQuitCastView().setOnClickListener(v -> {
            sampleCoverVideo.quitCastMode();
            // Leaving cast mode puts the local player into its completed state, and the total
            // duration label is rebuilt from the item.
            sampleCoverVideo.getCurrentPlayer().onAutoCompletion();
            sampleCoverVideo.getTitleTextView().setVisibility(View.VISIBLE);
            if (mVideoItem != null) {
                String duration = CommonUtil.stringForTime((int) mVideoItem.getDuration() * 1000);
                sampleCoverVideo.setDuration(duration);
            }
        });
    }

    /**
     * Opens the player in a fullscreen window, which onBackPressed leaves through
     * backFromWindowFull.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(this, true, true);
    }

    @Override
    protected void initData() {
        // Loads the first page of comments, which also brings the like and collect state for the
        // feed.
        mPresenter.getComment(userId, feedId, pageNo, pageSize);
    }

    @Override
    public void networkError() {

    }

    /**
     * The first case focuses the box and opens the keyboard. Like and collect are debounced and
     * pick delete or add from thumbFlag or collectFlag. Reload asks for page 1 again.
     */
    @OnClick({2131297610, 2131297219, 2131296567, 2131296570, 2131296569})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_message:
                etComment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Throws NullPointerException if the input method service is unavailable.
                Objects.requireNonNull(imm).showSoftInput(etComment, 0);
                break;
            case R.id.fl_stars:
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (collectFlag) {
                        mPresenter.deleteCollectFeed(String.valueOf(feedId), userId);
                    } else {
                        mPresenter.collectFeed(feedId, userId);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.fl_thumb:
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (thumbFlag) {
                        mPresenter.deleteUpvote(feedId, userId);
                    } else {
                        mPresenter.addNewsUpvote(feedId, userId);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.tv_reload:
                if (mPresenter != null) {
                    pageNo = 1;
                    mPresenter.getComment(userId, feedId, pageNo, pageSize);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        // Repeats the refresh layout setup from initUi.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void operatorFail(String message) {
        UiTools.showToast(this, message);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request, so the response is treated as a later
        // page and appended.
        pageNo++;
        mPresenter.getComment(userId, feedId, pageNo, pageSize);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Restores portrait first. If a fullscreen window was open, closing it uses up the back
        // press; otherwise the player is released and the activity closes.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        //释放所有
        destroyVideo();
        super.onBackPressed();
    }

    /**
     * Delivered on the main thread. Result 0 shows success, -1 failure and -2 cancel; any other
     * value only hides the loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResultEvent(WXShareResultEvent event) {
        int result = event.getResult();
        if (result == 0) {
            showToast("分享成功");
            hideLoading();
        } else if (result == -1) {
            showToast("分享失败");
            hideLoading();
        } else if (result == -2) {
            showToast("分享已取消");
            hideLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen drops any reply target mode and pending text. Local playback pauses,
        // but a cast session is left running on the remote device.
        SENDEVENT = COMMENT;
        etComment.clearFocus();
        hideKeyboard();
        etComment.setText("");
        if (detailPlayer != null) {
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) detailPlayer.getCurrentPlayer();
            if (!sampleCoverVideo.isCastMode()) {
                sampleCoverVideo.onVideoPause();
            }
        }
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes local playback only when not casting; isPause is cleared after super so
        // onConfigurationChanged forwards again.
        SENDEVENT = COMMENT;
        if (detailPlayer != null) {
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) detailPlayer.getCurrentPlayer();
            if (!sampleCoverVideo.isCastMode()) {
                sampleCoverVideo.onVideoResume(false);
            }
        }
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        // Presenter is detached and nulled, so the null checks in the callbacks and handlers skip
        // any later use.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyVideo();
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }


    /**
     * Restores the player manager's earlier listener before destroying this player, then releases
     * every video, the orientation listener and SwitchUtil's state.
     */
    private void destroyVideo() {
        if (detailPlayer != null) {
            detailPlayer.getGSYVideoManager().setListener(detailPlayer.getGSYVideoManager().lastListener());
            detailPlayer.getGSYVideoManager().setLastListener(null);
            detailPlayer.destroy();
        }
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        SwitchUtil.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to the player only while playing and not paused.
        if (isPlay && !isPause && detailPlayer != null) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * 初始化投屏按钮
     */
    private void initCastScreenBtn() {
        // The small-screen cast button and the fullscreen cast button both open the same DLNA
        // guide.
        detailPlayer.getCastScreenButton().setOnClickListener(view -> jumpToDlnaGuide());
        detailPlayer.setFullScreenCastBtnListener(view -> jumpToDlnaGuide());
    }

    private void jumpToDlnaGuide() {
        // The video URL is handed to the guide; a successful pick comes back to onActivityResult.
        startActivityForResult(new Intent(getActivity(), DLNAGuideActivity.class)
                .putExtra("VIDEO_URL", mVideoItem.getVideoUrl()), Constants.REQ_DLNA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code Constants.REQ_DLNA comes from both the cast button and the change-device
        // button. Only RESULT_OK enters cast mode.
        if (RESULT_OK == resultCode && Constants.REQ_DLNA == requestCode) {
            showCastView();
        }
        // Forwarded to the share SDK so that its share listener callbacks fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches the current player, which may be the fullscreen one, into the cast overlay and
     * shows the last remote device saved in preferences. Back here goes through onBackPressed, and
     * quitting cast also hides the lock view.
     */
    private void showCastView() {
        String deviceName = PreferenceUtils.getInstance(this).getLastRemoteDevice();
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) detailPlayer.getCurrentPlayer();
        sampleCoverVideo.getCastDeviceView().setText(deviceName);
        sampleCoverVideo.enterCastMode();
        sampleCoverVideo.getBackButton().setOnClickListener(view -> onBackPressed());
        sampleCoverVideo.getChangeDeviceView().setOnClickListener(v -> {
            startActivityForResult(new Intent(getActivity(), DLNAGuideActivity.class)
                    .putExtra("VIDEO_URL", mVideoItem.getVideoUrl())
                    .putExtra("CHANGE_DEVICE", true), Constants.REQ_DLNA);
        });
        sampleCoverVideo.getQuitCastView().setOnClickListener(v -> {
            sampleCoverVideo.quitCastMode();
            sampleCoverVideo.getCurrentPlayer().onAutoCompletion();
            sampleCoverVideo.getCurrentPlayer().getLockView().setVisibility(View.INVISIBLE);
            sampleCoverVideo.getTitleTextView().setVisibility(View.VISIBLE);
            if (mVideoItem != null) {
                String duration = CommonUtil.stringForTime((int) mVideoItem.getDuration() * 1000);
                sampleCoverVideo.setDuration(duration);
            }
        });
    }

    @Override
    public void onGetCommentSuccess(NewsComment bean) {
        // Load-more is finished on every response. When the data or the comment list is null,
        // load-more is switched off.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        if (bean.getData() != null && bean.getData().getFeedComments() != null) {
            refreshBottom(bean);
            // Keeps only the latest page; the full list lives in the adapter.
            commentsList = bean.getData().getFeedComments();
            thumbFlag = bean.getData().isUpvoted();
            collectFlag = bean.getData().isCollected();
            initExpandableListView(commentsList);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onAddNewsCommentSuccess(BaseBean bean) {
        if (etComment != null) {
            etComment.setText("");
        }
        // The new comment id is only logged; page 1 is then reloaded so the comment shows up.
        String id = (String) bean.getData();
        Log.e(TAG, "onAddNewsCommentSuccess: id" + id);
        if (mPresenter != null) {
            pageNo = 1;
            mPresenter.getComment(userId, feedId, pageNo, pageSize);
        }
    }

    @Override
    public void onAddNewsUpvoteSuccess(BaseBean bean) {
        // Each success sets the flag and the icon, with a toast, because refresh is true.
        thumbFlag = true;
        refreshThumb(true, true);
    }

    @Override
    public void onDeleteUpvoteSuccess(BaseBean bean) {
        thumbFlag = false;
        refreshThumb(false, true);
    }

    @Override
    public void onCollectFeedSuccess(BaseBean bean) {
        collectFlag = true;
        refreshCollect(true, true);
    }

    @Override
    public void onDeleteCollectFeedSuccess(BaseBean bean) {
        collectFlag = false;
        refreshCollect(false, true);
    }

    @Override
    public void onAddReplySuccess(BaseBean bean, String feedCommentId, long userId, String portrait, String username,
                                  String content, long atUserId, String atUserName, String atUserPortrait) {
        // userId here is the callback's parameter, which shadows the field, and it is used for the
        // page-1 reload.
        if (mPresenter != null) {
            pageNo = 1;
            mPresenter.getComment(userId, feedId, pageNo, pageSize);
        }
    }

    @Override
    public void onAddCommentUpvoteSuccess(BaseBean bean, int position) {
        // The size check covers a list that shrank by a reload before the response arrived. On
        // success the row is marked and its count goes up by one, for example from 3 to 4.
        if (mCommentAdapter != null && mCommentAdapter.getData() != null && mCommentAdapter.getData().size() > position) {
            NewsComment.DataBean.FeedCommentsBean feedCommentsBean = mCommentAdapter.getData().get(position);
            feedCommentsBean.setUpvoted(true);
            feedCommentsBean.setUpvoteCount(feedCommentsBean.getUpvoteCount() + 1);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteCommentUpvoteSuccess(BaseBean bean, int position) {
        if (mCommentAdapter != null && mCommentAdapter.getData() != null && mCommentAdapter.getData().size() > position) {
            NewsComment.DataBean.FeedCommentsBean feedCommentsBean = mCommentAdapter.getData().get(position);
            feedCommentsBean.setUpvoted(false);
            // The count never goes below zero; a row at 0 stays at 0.
            if (feedCommentsBean.getUpvoteCount() >= 1) {
                feedCommentsBean.setUpvoteCount(feedCommentsBean.getUpvoteCount() - 1);
            }
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddReplyUpvoteSuccess(BaseBean bean, int position) {

    }

    @Override
    public void onDeleteReplyUpvoteSuccess(BaseBean bean, int position) {

    }

    @Override
    public void increaseDisplayCount() {
        // Shows the item's stored count plus one, leaving mVideoItem unchanged, and posts the list
        // position so the list can update that row.
        if (mVideoItem != null) {
            tvPlayCount.setText(HMFUtils.getFormatCount(mVideoItem.getDisplayCount() + 1));
            EventBus.getDefault().post(new IncreaseDisplayCountEvent(mPositionInList));
        }
    }

    @Override
    public void onGetShareFeedInfoSucc(ShareFeedRsp rsp) {
        // Thumbnails arrive as one comma-separated string, and the first entry becomes the share
        // image, so "a.jpg,b.jpg" gives "a.jpg". The player for a URI launch is built only here.
        if (rsp != null && rsp.getData() != null) {
            mShareUrl = rsp.getData().getShareUrl();
            mTitle = rsp.getData().getTitle();
            if (rsp.getData().getThumbnails() != null) {
                String[] arrs = rsp.getData().getThumbnails().split(",");
                mImageUrl = new ArrayList<>(Arrays.asList(arrs)).get(0);
            }
            mVideoItem = rsp.getData();
            initBaseInfo(mVideoItem);
            initNewVideo();
        }
    }

    /**
     * 刷新底部view
     *
     * @param bean 含有评论列表
     */
    private void refreshBottom(NewsComment bean) {
        // The count badge is hidden when the total is 0. The like and collect icons are set
        // without toasts.
        if (bean == null || bean.getData() == null) return;
        int commentCount = bean.getData().getTotal();
        if (commentCount > 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(String.valueOf(bean.getData().getTotal()));
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        boolean thumb = bean.getData().isUpvoted();
        refreshThumb(thumb, false);
        boolean collected = bean.getData().isCollected();
        refreshCollect(collected, false);
    }

    /**
     * refresh is true only after the user's own action; initial loads pass false so no toast
     * appears.
     */
    private void refreshThumb(boolean thumb, boolean refresh) {
        if (ivThumb != null) {
            if (thumb) {
                ivThumb.setImageResource(R.mipmap.ic_praise_on);
                if (refresh) {
                    showToast("点赞成功");
                }
            } else {
                ivThumb.setImageResource(R.mipmap.ic_info_thumb);
                if (refresh) {
                    showToast("已取消点赞");
                }
            }
        }
    }

    private void refreshCollect(boolean collected, boolean refresh) {
        if (ivCollect != null) {
            if (collected) {
                ivCollect.setImageResource(R.mipmap.shouc2);
                if (refresh) {
                    showToast("收藏成功");
                }
            } else {
                ivCollect.setImageResource(R.mipmap.ic_info_stars);
                if (refresh) {
                    showToast("已取消收藏");
                }
            }
        }
    }

    /**
     * 初始化评论列表
     *
     * @param commentList 评论列表
     */
    private void initExpandableListView(List<NewsComment.DataBean.FeedCommentsBean> commentList) {
        // Every group is expanded so replies always show. Group clicks are consumed so groups
        // cannot collapse, and a reply click opens the comment details route with its parent
        // comment. The listeners are set again on each page.
        if (commentList != null) {
            // 设置隐藏默认的indicator图标
            expandableListView.setGroupIndicator(null);
            if (pageNo == 1) {
                mCommentAdapter.setCommentBeanList(commentList);
            } else {
                mCommentAdapter.addData(commentList);
            }
            for (int i = 0; i < mCommentAdapter.getData().size(); i++) {
                expandableListView.expandGroup(i);

            }
            // Load-more stays on only when a full page arrived: 10 items with pageSize 10 keep it
            // on, while 7 items turn it off.
            refreshLayout.setEnableLoadMore(commentList.size() < pageSize ? false : true);
            // Removed first so the empty view is never added twice, then added back only when the
            // adapter holds no comments.
            llComment.removeView(emptyView);
            if (mCommentAdapter.getData().size() == 0) {
                llComment.addView(emptyView);
            }
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FEED_COMMENTS", mCommentAdapter.getData().get(groupPosition));
                    start("/comment/details", bundle);
                    return false;
                }
            });

            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                }
            });
        }
    }

    /**
     * Ignores positions past the end of the list; otherwise it stores the target comment and
     * passes etComment to showInput.
     */
    private void showReplyDialog(int position) {
        if (mCommentAdapter == null || mCommentAdapter.getData() == null || mCommentAdapter.getData().size() < position + 1)
            return;
        commentsBean = mCommentAdapter.getData().get(position);
        showInput(etComment);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down, the keyboard is hidden when the touch lands outside the bottom bar, then
        // normal dispatch follows. Other actions go to the window first and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(ev)) {// 判断用户点击的是否是输入框以外的区域
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 收起键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with llBottom's bounds in window coordinates, using strict inequalities,
     * so the edges count as outside. With the bar at top 1800 and height 120, y=1850 returns false
     * and y=1700 returns true. A null bar returns false.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        View v = llBottom;
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
