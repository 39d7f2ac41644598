/*
 * Guide screen for binding a device: it sets its title and, through start, sends the user to the
 * scan route or to the manual IMEI input route, depending on which button is tapped. It implements
 * the guide contract's view, whose video callback does nothing here, and holds two private helpers
 * for a GSY video player.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.contract.BindDeviceGuideContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.BindDeviceGuidePresenter;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.SimpleVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 设备绑定引导页面
 */
@Route(path = "/device/add/guide")
public class BindDeviceGuideActivity extends BaseTopBarActivity implements BindDeviceGuideContract.View {

    private static final String TAG = BindDeviceGuideActivity.class.getSimpleName();
    BindDeviceGuidePresenter mPresenter;
    @BindView(R.id.tv_hand)
    TextView tvHand;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private OrientationUtils orientationUtils;

    /**
     * Keeps the base behaviour, which finishes the activity.
     */
    @Override
    protected void onLeftCLick(View view) {
        super.onLeftCLick(view);
    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_bind_guide_new;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

        Log.e("devlog", "initUi: " );
        setTopBarTitle("绑定设备");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void onGetIntroduceVideoSuccess(BaseBean bean) {

    }

    /**
     * Both buttons share this handler; any other id falls through and does nothing.
     */
    @OnClick({R.id.tv_next, R.id.tv_hand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                start("/device/scan");
                break;
            case R.id.tv_hand:
                start("/device/imei/input");
                break;
        }
    }

    private void initVideo() {

    }


    /**
     * Acts only when the player is already in cast mode. It shows the last remote device name
     * saved in preferences and re-enters cast mode. The back button then finishes the screen, and
     * the quit button leaves cast mode, completes the current playback and shows the title again.
     * The change-device button gets a listener that does nothing.
     */
    private void landToPort(final SimpleVideo videoPlayer) {
        String lastRemoteDeviceName = PreferenceUtils.getInstance(getActivity()).getLastRemoteDevice();
        if (videoPlayer.isCastMode()) {
            videoPlayer.getCastDeviceView().setText(lastRemoteDeviceName);
            videoPlayer.enterCastMode();
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            videoPlayer.getChangeDeviceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            videoPlayer.getQuitCastView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayer.quitCastMode();
                    videoPlayer.getCurrentPlayer().onAutoCompletion();
                    videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Opens the given player in window fullscreen over this activity.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(BindDeviceGuideActivity.this, true, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.e("devlog", "onDestroy: " );
        super.onDestroy();

    }
}
