/*
 * Shows one course video with its title, play count, teacher row and HTML summary, all seeded from
 * the Serializable "COURSE" extra. initUi sets the status bar, a non-rotating OrientationUtils,
 * the presenter and the WebView. initData then reads the bean, picks the video URL and fills the
 * text views from the bean. When the bean has no name, initData also asks the presenter for the
 * course detail, whose success callback may in turn request the teacher. The player is built with
 * an auth-token header and started at once, cast buttons open the DLNA guide, and destroyVideo
 * tears the player down on back and on destroy.
 */
package com.peldavik.securityschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseDetailRsp;
import com.peldavik.securityschool.bean.TeacherRsp;
import com.peldavik.securityschool.contract.CourseDetailContract;
import com.peldavik.securityschool.presenter.CourseDetailPresenter;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.securityschool.utils.SwitchUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zane.androidupnpdemo.ui.DLNAGuideActivity;

import java.util.HashMap;

/**
 * Screen for one course video: the player on top, then title, play count, teacher row and an HTML
 * summary. All state is read from the "COURSE" extra in initData; a bean without a name (a
 * banner's) has its detail loaded.
 */
@Route(path = "/news/course/detail")
public class CourseDetailActivity extends BaseActivity implements CourseDetailContract.View {

    private static final String TAG = "CourseDetailActivity";

    /**
     * Extra key for the caller's list index; startActivity writes it and initUi reads it back.
     */
    private static final String LIST_POSITION = "LIST_POSITION";

    @BindView(R.id.video_view)
    SampleCoverVideo detailPlayer;


    /**
     * Together with isPause, gates onConfigurationChanged; only isPause is toggled, by onPause and
     * onResume.
     */
    private boolean isPlay = true;
    private boolean isPause;

    // 封面图片
    private String mCoverUrl = "https://app.school.example/appbowen/BOWENSTATIC/default.jpg";


    private CourseDetailPresenter mPresenter;


    private CourseBean bean;


    //加载无网络页面的图标
    @BindView(R.id.empty_view_image)
    ImageView emptyViewImage;
    //加载无网络页面的文字
    @BindView(R.id.empty_view_text)
    TextView emptyViewText;
    //加载无网络页面的View
    @BindView(R.id.ll_emptyview)
    LinearLayout llEmptyview;
    //无网络：重新加载
    @BindView(R.id.tv_reload)
    TextView tvReload;
    //无网络
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    //视频标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //播放次数
    @BindView(R.id.tv_count)
    TextView tvPlayCount;
    //正常显示加载的视频页面
    @BindView(R.id.ll_all_content)
    LinearLayout llAllContent;
    //教师信息栏
    @BindView(R.id.rl_teacher)
    RelativeLayout rlTeacher;
    //教师名字
    @BindView(R.id.tv_name)
    TextView tvTeacherName;
    //教师头像
    @BindView(R.id.iv_icon_teacher)
    ImageView ivTeacher;
    //讲师资格证编号
    @BindView(R.id.tv_teacher_id)
    TextView tvTeacherId;
    //无讲师信息
    @BindView(R.id.tv_no_teacher_introduce)
    TextView tvNoTeacherIntroduce;
    //无课程简介
    @BindView(R.id.tv_no_class_introduce)
    TextView tvNoClassIntroduce;
    //课程简介
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Copied from the bean in initData. mTeacherId may instead be filled from the course detail
     * response, and mAuthToken goes into the player's request header.
     */
    private String mSchoolName, mTeacherId, mProductId,mAuthToken;
    /**
     * Set in initData: the bean's own URL for an OPEN_CLASS course, otherwise a playlist URL built
     * from the product id and token; it is also passed to the DLNA guide.
     */
    private String VIDEOURL;//视频地址

    private OrientationUtils orientationUtils;
    private String mCover;
    private int mPositionInList;

    /**
     * Puts the bean under "COURSE", where initData reads it, and the list index under LIST_POSITION.
     */
    public static void startActivity(Activity act, CourseBean bean, int mPositionInList) {
        Intent intent = new Intent(act, CourseDetailActivity.class);
        intent.putExtra("COURSE", bean);
        intent.putExtra(LIST_POSITION, mPositionInList);
        act.startActivity(intent);
    }


    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        //沉浸式状态栏
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarColorInt(Color.BLACK)
                .init();

        orientationUtils = new OrientationUtils(this, detailPlayer);
        //设置为不可旋转
        orientationUtils.setEnable(false);


        // Falls back to -1 when the caller supplied no position.
        mPositionInList = getIntent().getIntExtra(LIST_POSITION, -1);

        mPresenter = new CourseDetailPresenter();
        // Created here, before initData uses it, and detached and nulled in onDestroy.
        mPresenter.onAttach(this);


        initWebview();
    }

    /**
     * Configures detailPlayer for VIDEOURL with the auth token and a JSON content type as request
     * headers, no caching while playing, no touch gestures and landscape-locked fullscreen. It
     * then sets the duration label and hands off to initVideoCommon, which starts playback, so
     * VIDEOURL and bean must already be set.
     */
    private void initNewVideo() {
        HashMap<String, String> mapHeadData = new HashMap<>();
        mapHeadData.put("X-Auth-Token", mAuthToken);
        mapHeadData.put("Content-Type", "application/json");
        GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setUrl(VIDEOURL)
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setAutoFullWithSize(true)
                .setPlayPosition(0)
                .setMapHeadData(mapHeadData)
                .build(detailPlayer);

        // The cast applies to getDuration() before the multiply, scaling it by 1000 into
        // milliseconds: a duration of 90 gives 90000, which stringForTime turns into the duration
        // text.
        int duration = (int) bean.getDuration() * 1000;
        detailPlayer.setDuration(CommonUtil.stringForTime(duration));

        initVideoCommon();
    }


    @Override
    protected void initData() {

        // The extra must be present, because every following line dereferences bean.
        bean = (CourseBean) getIntent().getSerializableExtra("COURSE");


        mProductId = bean.getProductId();
        mSchoolName = bean.getSchoolName();
        mTeacherId = bean.getTeacherId();
        mCover = bean.getCover();
        mAuthToken = bean.getAuthToken();


        // The school name also marks the course kind: OPEN_CLASS means a public course whose bean
        // carries a direct video URL.
        if (TextUtils.equals("OPEN_CLASS",bean.getSchoolName())){//公开课
            VIDEOURL = bean.getVideoUrl();
            showOpenClassTeacherAndCourseInfo();
        }else{//专属课
            // For other courses the token travels in the query string as well as in the
            // X-Auth-Token header set in initNewVideo.
            VIDEOURL = "https://app.school.example/appbowen/appproduct/bplaylist/" + mProductId + "?type=1&token=" + bean.getAuthToken();
        }
        //显示课程与教师信息
        showOpenClassTeacherAndCourseInfo();
        // A banner's bean holds only the product id and token: the detail (then the teacher) is
        // loaded.
        if (TextUtils.isEmpty(bean.getName())) {
            // getCourseDetailSuccess then overwrites the title, count and summary, and may chain
            // the teacher request.
            mPresenter.getCourseDetail(mSchoolName, mProductId);
        }

        // Needs VIDEOURL and bean set above; playback starts inside.
        initNewVideo();
    }

    /**
     * Retry for the no-network view: it re-requests both the course detail and the teacher with
     * the current ids.
     */
    @OnClick(R.id.tv_reload)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                if (mPresenter != null) {
                    mPresenter.getCourseDetail(mSchoolName, mProductId);

                    mPresenter.getTeacher(mSchoolName, mTeacherId);
                }
                break;
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void networkDisconnected() {

    }


    /**
     * Starts playback, then wires the back, fullscreen and cast buttons, the default cover and the
     * fullscreen callbacks.
     */
    private void initVideoCommon() {
        detailPlayer.startPlayLogic();
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen the back button is left to the player; only the small player's
                // back leaves the screen.
                if (!GSYVideoManager.isFullState(CourseDetailActivity.this))
                    onBackPressed();
            }
        });
        //隐藏时长布局
        detailPlayer.getDurationLayout().setVisibility(View.GONE);

        //全屏按钮
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(detailPlayer);
            }
        });

        initCastScreenBtn();

        detailPlayer.loadCoverImage("", R.mipmap.course_vedio_default);
        GSYVideoType.setShowType(4);
        detailPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Fills the fullscreen player's title from the first callback argument, cast to
                // String.
                detailPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // The second argument is taken as the player that was fullscreen; with fewer than
                // two arguments nothing is restored.
                if (objects != null && objects.length >= 2) {
                    SampleCoverVideo gsyVideoPlayer = (SampleCoverVideo) objects[1];
                    landToPort(gsyVideoPlayer);
                }

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);

            }
        });
    }


    /**
     * @param gsyVideoPlayer 将全屏横向正在投屏的gsyplay变成竖屏播放
     */
    private void landToPort(SampleCoverVideo gsyVideoPlayer) {
        // Shows the device name last saved in preferences on the cast bar.
        String device = PreferenceUtils.getInstance(getActivity()).getLastRemoteDevice();
        // Only a player that is still casting is touched; its cast bar and button listeners are
        // set again on the small player.
        if (gsyVideoPlayer.isCastMode()) {
            gsyVideoPlayer.getCastDeviceView().setText(device);
            gsyVideoPlayer.enterCastMode();
            gsyVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back while casting releases the player and closes the screen directly,
                    // without going through onBackPressed.
                    destroyVideo();
                    finish();
                }
            });

            gsyVideoPlayer.getChangeDeviceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), DLNAGuideActivity.class)
                            .putExtra("VIDEO_URL", VIDEOURL)
                            .putExtra("CHANGE_DEVICE", true), Constants.REQ_DLNA);
                }
            });

            gsyVideoPlayer.getQuitCastView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gsyVideoPlayer.quitCastMode();
                    // After quitting cast, playback is marked complete and the title is shown
                    // again.
                    gsyVideoPlayer.getCurrentPlayer().onAutoCompletion();
                    gsyVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Both boolean options are passed as true; the fullscreen button reaches here through
        // initVideoCommon.
        standardGSYVideoPlayer.startWindowFullscreen(this, true, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause && detailPlayer != null) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * The small-player and fullscreen cast buttons both lead to the same guide with request code
     * Constants.REQ_DLNA.
     */
    private void initCastScreenBtn() {
        detailPlayer.getCastScreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDlnaGuide();
            }
        });

        detailPlayer.setFullScreenCastBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDlnaGuide();
            }
        });
    }

    /**
     * Passes VIDEOURL so the guide has the stream to cast, under request code Constants.REQ_DLNA.
     */
    private void jumpToDlnaGuide() {
        startActivityForResult(new Intent(getActivity(), DLNAGuideActivity.class)
                .putExtra("VIDEO_URL", VIDEOURL)
                .putExtra("CHANGE_DEVICE", true), Constants.REQ_DLNA);
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Restores portrait orientation before deciding what back means.
            orientationUtils.backToProtVideo();
        }

        // True when a fullscreen player was open and has been closed, which consumes the press and
        // keeps the screen open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // Releases the player before super so playback stops while the activity finishes.
        destroyVideo();

        super.onBackPressed();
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
    protected void onPause() {
        if (detailPlayer != null) {
            // The current player may be the fullscreen one rather than detailPlayer, hence the
            // lookup and cast.
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) detailPlayer.getCurrentPlayer();
            // A casting player keeps running while the screen is in the background; only local
            // playback is paused.
            if (!sampleCoverVideo.isCastMode())
                sampleCoverVideo.onVideoPause();
        }
        super.onPause();
        // Set after super; onConfigurationChanged reads it.
        isPause = true;
    }

    @Override
    protected void onResume() {
        if (detailPlayer != null) {
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) detailPlayer.getCurrentPlayer();
            // Mirrors onPause: only local playback is resumed, since casting was never paused.
            if (!sampleCoverVideo.isCastMode())
                sampleCoverVideo.onVideoResume(false);
        }
        super.onResume();
        isPause = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyVideo();
        if (mPresenter != null) {
            mPresenter.onDetach();
            // Nulling it makes the reload handler's null check skip requests after destroy.
            mPresenter = null;
        }

    }


    /**
     * Gives the shared GSYVideoManager back its previous listener and clears the saved one. It
     * then destroys this player and releases every video, the orientation listener and SwitchUtil.
     * onBackPressed, onDestroy and the cast back button all call it.
     */
    private void destroyVideo() {
        if (detailPlayer != null) {
            detailPlayer.getGSYVideoManager().setListener(detailPlayer.getGSYVideoManager().lastListener());
            detailPlayer.getGSYVideoManager().setLastListener(null);
            detailPlayer.destroy();
        }
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        SwitchUtil.release();
    }


    @Override
    public void getTeacherFail(String msg) {
        // A failed lookup shows the no-teacher text in place of the teacher row.
        rlTeacher.setVisibility(View.GONE);
        tvNoTeacherIntroduce.setVisibility(View.VISIBLE);
    }

    @Override
    public void getTeacherSuccess(TeacherRsp rsp) {
        if (rsp != null && rsp.getData() != null) {
            // A response without a teacher name counts as no teacher.
            if (TextUtils.isEmpty(rsp.getData().getName())) {
                rlTeacher.setVisibility(View.GONE);
                tvNoTeacherIntroduce.setVisibility(View.VISIBLE);
            } else {
                rlTeacher.setVisibility(View.VISIBLE);
                tvNoTeacherIntroduce.setVisibility(View.GONE);
                tvTeacherName.setText(rsp.getData().getName());
                tvTeacherId.setText("教师资格证编号：" + rsp.getData().getQualityId());
                tvTeacherName.setText(rsp.getData().getName());
                // Without a portrait URL the default image is used; Glide also shows that image as
                // placeholder and on error.
                if (TextUtils.isEmpty(rsp.getData().getPortrait())) {
                    ivTeacher.setImageResource(R.mipmap.img_laoshi2);
                } else {
                    Glide.with(mContext).load(rsp.getData().getPortrait()).apply(
                            RequestOptions.centerCropTransform().placeholder(R.mipmap.img_laoshi2)
                                    .error(R.mipmap.img_laoshi2)
                    ).into(ivTeacher);
                }
            }
        }


    }

    @Override
    public void getCourseDetailFail(String msg) {
        tvNoClassIntroduce.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void getCourseDetailSuccess(CourseDetailRsp rsp) {
        if (rsp != null && rsp.getData() != null) {
            // Runs only when the bean gave no teacher id: the id from the detail is kept, and the
            // teacher is fetched once, which fills the row through getTeacherSuccess.
            if (mTeacherId == null && !TextUtils.isEmpty(rsp.getData().getTeacherId())) {
                mTeacherId = rsp.getData().getTeacherId();
                mPresenter.getTeacher(mSchoolName, mTeacherId);
            }
            tvTitle.setText(rsp.getData().getName());
            // Concatenating with an empty string turns the count into text for setText.
            tvPlayCount.setText("" + rsp.getData().getWatch());

            //判断是否显示H5页面
            if (TextUtils.isEmpty(rsp.getData().getSummary())) {
                tvNoClassIntroduce.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                tvNoClassIntroduce.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Unlike the bean path, this summary is loaded as is, without the image-sizing
                // script of loadH5Content.
                webView.loadDataWithBaseURL(null, rsp.getData().getSummary(), "text/html", "utf-8", null);
            }
        }
    }

    /**
     * JavaScript is enabled, which the inline onload script from loadH5Content needs. The cache is
     * bypassed, text zoom is 300 percent, and mixed content is allowed on Lollipop and later.
     */
    private void initWebview() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持JavaScript
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕
        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        settings.setSupportZoom(true);
        settings.setTextZoom(300);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Fills the teacher row, title, play count and summary from the bean alone; each empty field
     * swaps in its placeholder view.
     */
    private void showOpenClassTeacherAndCourseInfo() {
        if (bean != null) {

            if (TextUtils.isEmpty(bean.getTeacherName())) {
                rlTeacher.setVisibility(View.GONE);
                tvNoTeacherIntroduce.setVisibility(View.VISIBLE);
            } else {
                rlTeacher.setVisibility(View.VISIBLE);
                tvNoTeacherIntroduce.setVisibility(View.GONE);
                tvTeacherName.setText(bean.getTeacherName());
                tvTeacherId.setText("教师资格证编号：" + bean.getTeacherQualityId());
                if (TextUtils.isEmpty(bean.getTeacherPortrait())) {
                    ivTeacher.setImageResource(R.mipmap.img_laoshi2);
                } else {
                    Glide.with(mContext).load(bean.getTeacherPortrait()).apply(
                            RequestOptions.centerCropTransform().placeholder(R.mipmap.img_laoshi2)
                                    .error(R.mipmap.img_laoshi2)
                    ).into(ivTeacher);
                }
            }
            tvTitle.setText(bean.getName());
            tvPlayCount.setText(String.valueOf(bean.getWatch()));
            //判断是否显示H5页面
            if (TextUtils.isEmpty(bean.getSummary())) {
                tvNoClassIntroduce.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                tvNoClassIntroduce.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadH5Content(bean.getSummary());
            }
        }
    }


    /**
     * Wraps the summary markup carried by url in a page whose onload script fits images to the
     * screen width in CSS pixels, which is the pixel width divided by density. For example, 1080
     * px at density 3.0 gives 360: a 720-wide image becomes 100% wide with auto height, and a
     * 180-wide one gets 100*180/360 = 50%. Empty input loads nothing.
     */
    private void loadH5Content(String url) {
        if (!TextUtils.isEmpty(url)) {
            int finalScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            float displayMetrics = mContext.getResources().getDisplayMetrics().density;
            Log.e(TAG, "screenWidth " + finalScreenWidth+"dpi:"+displayMetrics+"::"+(finalScreenWidth / displayMetrics));
            String JS = "<script type='text/javascript'>window.onload = function(){var $img = document.getElementsByTagName('img');for(var p=0;p<$img.length;p++){ if($img[p].width>" + finalScreenWidth / displayMetrics + "){$img[p].style.width = '100%';$img[p].style.height ='auto'}else{var w= (100*$img[p].width/ " + finalScreenWidth / displayMetrics + "+'%');$img[p].style.width=w;}}}</script>";
            String resultStr = "<html><body>" + url + JS + "</body></html>";
            Log.e(TAG, "resultStr" + resultStr);
            // With no base URL given, relative links in the summary have nothing to resolve
            // against.
            webView.loadDataWithBaseURL(null, resultStr, "text/html", "utf-8", null);
        }
    }

}
