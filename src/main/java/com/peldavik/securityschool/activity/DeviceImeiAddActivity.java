/*
 * Bare screen for the route "/device/imei/add" whose only job is to place DeviceImeiAddFragment
 * into R.id.fl_device_imei_add.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.fragment.DeviceImeiAddFragment;

/**
 * Stands in for the missing host of "/device/imei/add" (RoutePage.DEVICE_IMEI_ADD): a plain screen
 * that holds DeviceImeiAddFragment.
 */
@Route(path = "/device/imei/add")
public class DeviceImeiAddActivity extends BaseActivity {

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_device_imei_add;
    }

    @Override
    protected int getLayoutResId() {
        // Returns 0 because this screen's layout is supplied by getLayoutResIdFirst.
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // After a recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_device_imei_add, new DeviceImeiAddFragment()).commit();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void networkDisconnected() {

    }
}
