/*
 * Start screen for a user with no pupil bound. The presenter is attached in initUi and detached in
 * onDestroy, so it exists only between those two calls. The add button opens the add-device guide
 * route. Log-out calls the presenter, clears the stored preferences, resets the current student to
 * -1 and opens the login route.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.contract.DeviceBindContract;
import com.peldavik.securityschool.presenter.DeviceBindPresenter;

/**
 * 绑定设备: where a user with no pupil lands. Offers adding a watch and logging out.
 */
@Route(path = "/device/bind")
public class DeviceBindActivity extends BaseTopBarActivity implements DeviceBindContract.View {

    /**
     * Null before initUi and after onDestroy, so it must not be used outside that span.
     */
    private DeviceBindPresenter<DeviceBindActivity> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_bind;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.device_bind_title);
        hideLeftImg();
        mPresenter = new DeviceBindPresenter<>();
        mPresenter.onAttach(this);
    }

    @OnClick({R.id.btn_add_device, R.id.tv_logout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_add_device:
                start("/device/add/guide");
                break;
            case R.id.tv_logout:
                // The presenter is asked to log out before the preferences are cleared.
                mPresenter.logout();
                PreferenceUtils.getInstance(this).clearPref();
                // -1L is written as the app-wide current student, so nothing from the old session
                // stays selected.
                App.getInstance().setCurrentStudentId(-1L);
                // NEW_TASK with CLEAR_TASK asks Android to drop every activity of the task, so
                // Back on the login screen cannot return here.
                start("/launch/login", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }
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
    protected void onRightClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
        mPresenter = null;
    }
}
