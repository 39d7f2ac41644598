/*
 * Lets the user pick one of three work modes for a device: SMART, TRACKING or STANDBY. Each mode
 * has a row and a check image, and initState hides all three so that only one check is shown at a
 * time. A tap sends the chosen mode through DeviceModePresenter and moves the check at once.
 * onChangeSucc shows a toast and closes the screen only when the response reports success.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.contract.DeviceModeContract;
import com.peldavik.securityschool.presenter.DeviceModePresenter;

@Route(path = "/device/mode/change")
public class DeviceModeActivity extends BaseTopBarActivity implements DeviceModeContract.View {

    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.iv_high)
    ImageView ivHigh;
    @BindView(R.id.iv_ban)
    ImageView ivBan;
    private DeviceModePresenter<DeviceModeActivity> mPresenter;
    /**
     * Device id from the "id" extra, or 0 if the extra is absent; every mode change is sent for
     * this id.
     */
    private long id;
    /**
     * Current mode from the "mode" extra; it decides which check image is shown first.
     */
    private String mode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_mode;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("工作模式");
        mPresenter = new DeviceModePresenter<>();
        mPresenter.onAttach(this);
        // Hides every check before the branch below shows exactly one.
        initState();
        id = getIntent().getLongExtra("id", 0);
        mode = getIntent().getStringExtra("mode");
        // SMART checks the ban row and STANDBY the save row. Any other value, such as TRACKING,
        // falls to the else branch and checks the high row.
        if (mode.equals("SMART")) {
            ivBan.setVisibility(View.VISIBLE);
        } else if (mode.equals("STANDBY")) {
            ivSave.setVisibility(View.VISIBLE);
        } else {
            ivHigh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    private void initState() {
        ivBan.setVisibility(View.GONE);
        ivHigh.setVisibility(View.GONE);
        ivSave.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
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
    public void onChangeSucc(PushCmdToDeviceRsp data) {
        // A null response, null data or isSuccess false leaves the screen open and shows no
        // message.
        if (data != null && data.getData() != null && data.getData().isSuccess()) {
            showToast("设置成功");
            finish();
        }
    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @OnClick({R.id.rl_ban, R.id.rl_high, R.id.rl_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_ban:
                // The third argument is 0 for all three modes. The check moves as soon as the
                // request is sent, before any response; only onChangeSucc closes the screen.
                mPresenter.changeDeviceMode(id, "SMART", 0);
                initState();
                ivBan.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_high:
                mPresenter.changeDeviceMode(id, "TRACKING", 0);
                initState();
                ivHigh.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_save:
                mPresenter.changeDeviceMode(id, "STANDBY", 0);
                initState();
                ivSave.setVisibility(View.VISIBLE);
                break;
        }
    }
}
