/*
 * Runs the app's launch screen and picks where to go next. On creation it binds views, pushes
 * content below a screen notch, attaches the presenter and starts a one-second timer. In the same
 * step it requests the intro video, the config and, for a logged-in user, the school info.
 * Presenter callbacks save settings to preferences and may change jumpPath, the route shared by
 * every exit path. When the timer ends, a currently valid local ad is shown with a 5.5-second
 * countdown, skip button and click-through; otherwise the screen opens jumpPath at once and
 * finishes.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.ADItem;
import com.peldavik.securityschool.bean.ADList;
import com.peldavik.securityschool.bean.ConfigBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.contract.SplashContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.SplashPresenter;
import com.peldavik.securityschool.utils.ADManager;
import com.peldavik.securityschool.utils.HMFUtils;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动页
 */
@Route(path = "/launch/splash")
public class SplashActivity extends AppCompatActivity implements SplashContract.View {

    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.ll_skip)
    LinearLayout ll_skip;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    String TAG = SplashActivity.class.getSimpleName();
    private SplashPresenter<SplashActivity> mPresenter;
    private CountDownTimer mDownTimer;
    /**
     * Route opened on leaving; initData sets it and setData may overwrite it, but only responses
     * arriving before jump() takes effect matter.
     */
    private String jumpPath;
    private long userId = 0;
    /**
     * Cleared when the school info list is empty; this class never sets it back to true.
     */
    public static boolean hasStudent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    @SuppressWarnings("deprecation")
    private void hideSystemUI() {
// Set the IMMERSIVE flag.
// Set the content to appear under the system bars so that the content
// doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                        |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * 初始化界面
     */
    protected void initUi() {
        final ViewGroup listParent = findViewById(R.id.ll_parent);

        NotchFit.fit(this, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
            @Override
            public void onNotchReady(NotchProperty notchProperty) {
                if (notchProperty.isNotchEnable()) {
                    //手机是全面屏，使用notchProperty的数据处理自己的方案
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            (ViewGroup.MarginLayoutParams) listParent.getLayoutParams();
                    // The notch height becomes the top margin, so content starts below the cutout.
                    marginLayoutParams.topMargin = notchProperty.getNotchHeight();
                    listParent.requestLayout();
                }
            }
        });

        // The presenter must be attached before initData, because initData issues presenter
        // requests straight away.
        mPresenter = new SplashPresenter<>();
        mPresenter.onAttach(this);
        initData();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // A 1000 ms timer with empty ticks; onFinish runs about a second later, so the route used
        // depends on responses that arrived within that time.
        mDownTimer = new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                getAdIsShow();
            }
        }.start();

        mPresenter.getIntroduceVideo();
        mPresenter.getConfig();
        // Both a login flag and a nonzero stored id are required; otherwise the id is reset to 0
        // and the login route is chosen.
        if (PreferenceUtils.getInstance(this).getIsLogin() && PreferenceUtils.getInstance(this).getUserId() != 0) {
            jumpPath = "/home/home";
            userId = PreferenceUtils.getInstance(this).getUserId();
            mPresenter.getData(userId);
        } else {
            PreferenceUtils.getInstance(this).setUserId(0);
            jumpPath = "/launch/login";
        }
    }

    /**
     * 判断是否有满足条件的广告
     */
    private void getAdIsShow() {
        // If HMFUtils.read returns false, ads are skipped entirely.
        if (!HMFUtils.read(this)) {
            jump();
            return;
        }
        boolean hasAd = false;
        String adPath = "";
        String forwardUrl = "";
        ADList localAdList = ADManager.getInstance().getADList();
        if (localAdList == null || localAdList.list == null || localAdList.list.size() == 0) {
            jump();
            return;
        }

        // The list is scanned in order and the first ad that passes isAdShow wins.
        for (ADItem adItem : localAdList.list) {
            if (isAdShow(adItem)) {
                adPath = adItem.imgPath;
                forwardUrl = adItem.forwardUrl;
                hasAd = true;
                break;
            }
        }
        // A matching ad with an empty image path counts as no ad.
        if (TextUtils.isEmpty(adPath) || !hasAd){
            jump();
            return;
        }

        if (hasAd) {
            try {
                if (ivSplash == null) {
                    jump();
                    return;
                }
                ivSplash.setVisibility(View.VISIBLE);
                // A Glide exception here is caught and treated like no ad, so the user still
                // leaves the splash.
                Glide.with(this).load(adPath).into(ivSplash);
            } catch (Exception e) {
                jump();
                return;
            }

            // A final copy is needed for the anonymous listener.
            final String finalForwardUrl = forwardUrl;
            ivSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on an ad without a forward URL do nothing, and the countdown keeps
                    // running.
                    if (!TextUtils.isEmpty(finalForwardUrl)) {
                        if (mDownTimer != null)
                            mDownTimer.cancel();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", finalForwardUrl);
                        bundle.putString("path", jumpPath);
                        // Opens the web page with the ad URL plus jumpPath under "path"; the timer
                        // is cancelled first so it cannot call jump() as well.
                        start("/web/h5", bundle);
                        finish();
                    }
                }
            });



            ll_skip.setVisibility(View.VISIBLE);
            ll_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownTimer != null)
                        mDownTimer.cancel();
                    jump();
                }
            });

            // Replaces the reference to the finished first timer, so onDestroy and the click
            // handlers cancel this one. On the first tick the label shows 5500 / 1000 = 5 by
            // integer division.
            mDownTimer = new CountDownTimer(5500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSkip.setText(millisUntilFinished / 1000 + "跳过");
                }

                @Override
                public void onFinish() {
                    jump();
                }
            }.start();


        }
    }

    /**
     * 判断广告是否满足展示条件
     *
     * @param adItem 广告资源
     * @return 是否可以展示
     */
    private boolean isAdShow(ADItem adItem) {
        boolean isShow = false;
        // Dates parse to midnight local time, and both checks are strict. With endDate
        // "2000-01-10", the ad stops showing at 00:00 on the 10th.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        try {
            Date dt1 = df.parse(adItem.beginDate);
            Date dt2 = df.parse(adItem.endDate);
            if (dt1.getTime() < System.currentTimeMillis() && dt2.getTime() > System.currentTimeMillis()) {
                for (String time : adItem.time) {
                    // Each entry is read as "begin-end" in HH:mm. Zero-padded times compare
                    // correctly as strings, for example "08:00" < "09:15" < "17:30". Exactly equal
                    // times do not match.
                    String beginTime = time.split("-")[0];
                    String endTime = time.split("-")[1];
                    String nowTime = DateUtils.getCurrentDate("HH:mm");
                    if (beginTime.compareTo(nowTime) < 0 && endTime.compareTo(nowTime) > 0) {
                        isShow = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 跳转到目标页面并关闭启动页
     */
    private void jump() {
        // finish() closes the splash after navigation, so back does not return to it.
        start(jumpPath);
        finish();
    }

    /**
     * Navigates with an empty bundle and the shared slide animation.
     */
    private void start(String path) {
        ARouter.getInstance()
                .build(path)
                .with(new Bundle())
                // 页面切换动画
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .navigation(this);
    }

    private void start(String path, Bundle bundle) {
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                // 页面切换动画
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .navigation(this);
    }


    @Override
    public void setData(SchoolInfo schoolInfo) {
        // A null response or null list leaves jumpPath unchanged. An empty list sends the user to
        // device binding instead of home.
        if (schoolInfo != null && schoolInfo.getData() != null)
            if (schoolInfo.getData().size() == 0) {
                hasStudent = false;
                jumpPath = "/device/bind";
            }
    }

    @Override
    public void setAdImgs(ADBean message) {

    }

    @Override
    public void onGetIntroduceVideoSuccess(BaseBean bean) {
        if (bean != null) {
            // The response payload is stored as the intro video URL; a null bean stores nothing.
            PreferenceUtils.getInstance(this).setIntroduceVIdeoUrl((String) bean.getData());
        }
    }

    @Override
    public void onGetConfigSuccess(ConfigBean data) {
        // A locationFreq of 0 skips the whole block, including the pay, pace, track, leaving and
        // whitelist flags. A value of 30 would be stored as 30000.
        if (data != null && data.getData() != null
                && data.getData().getLocationFreq() != 0) {
            Log.d(TAG, "getRefreshStudentLocationIntervalSucc: " + data.getData().getLocationFreq());
            if (data.getData().getLocationFreq() != 0) {
                PreferenceUtils.getInstance(this).setRefreshStudentLocationIntevel(data.getData().getLocationFreq() * 1000);
            }

            PreferenceUtils.getInstance(this).setPayStatu(data.getData().isPay());
            PreferenceUtils.getInstance(this).setPaceStatus(data.getData().isPace());
            PreferenceUtils.getInstance(this).setTrackStatus(data.getData().isTrack());
            PreferenceUtils.getInstance(this).setLeavingStatus(data.getData().isLeaving());
            PreferenceUtils.getInstance(this).setWhiteListFreq(data.getData().getWhiteListFreq());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void networkError() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer prevents a pending onFinish from navigating after the activity is
        // gone; the presenter is then detached and dropped.
        super.onDestroy();
        if (mDownTimer != null)
            mDownTimer.cancel();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * The view callbacks from here down are stubs. getToastText returns null and
     * isNetworkConnected returns false.
     */
    @Override
    public String getToastText(int resId) {
        return null;
    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void requestFailed() {

    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void exit() {

    }
}
