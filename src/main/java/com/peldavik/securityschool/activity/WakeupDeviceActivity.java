/*
 * Screen for waking an offline device that only sets its layout and title; it loads no data and
 * sets no listeners.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.securityschool.R;

// 唤醒设备界面
@Route(path = "/device/wakeup")
public class WakeupDeviceActivity extends BaseTopBarActivity {

    @Override
    protected int getLayoutResId() {
        // All content for the screen comes from this layout.
        return R.layout.activity_wakeup_device;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("离线设备唤醒");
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
}
