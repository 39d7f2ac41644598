/*
 * Lets the user type a device number, look up the student linked to it and open the device-add
 * screen with what was found. A tap on the confirm button stores the typed text in scanResult and
 * asks DeviceImeiAddPresenter for student info. The presenter answers through setUserInfo, which
 * builds a Bundle from that text and the response and starts "/device/add". The presenter is
 * attached in initUi and detached in onDestroy, so lookups can only report back to this view
 * between those two calls.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.StudentInfo;
import com.peldavik.securityschool.contract.DeviceImeiContract;
import com.peldavik.securityschool.presenter.DeviceImeiAddPresenter;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

@Route(path = "/device/imei/input")
@Instrumented
public class DeviceInputActivity extends BaseTopBarActivity implements DeviceImeiContract.View {

    @BindView(R.id.et_device)
    EditText etDevice;
    @BindView(R.id.btn_sure)
    TextView btnSure;
    /**
     * Created and attached in initUi, then detached and set to null in onDestroy; onViewClicked
     * uses it with no null check.
     */
    private DeviceImeiAddPresenter<DeviceInputActivity> mPresenter;
    /**
     * Keeps the last submitted device number, because setUserInfo runs later and passes this field
     * as "deviceNo", not the text in the edit box.
     */
    private String scanResult = "";
    @BindView(R.id.btn_scan)
    TextView btnScan;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_input_layout;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setTopBarTitle("手动输入");
        mPresenter = new DeviceImeiAddPresenter<>();
        mPresenter.onAttach(this);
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
    public void setUserInfo(StudentInfo studentInfo) {
        Bundle bundle = new Bundle();
        // A null response or null data is shown only as a network-error toast, and no navigation
        // happens.
        if (studentInfo != null && studentInfo.getData() != null) {
            // A studentId of 0 sends only device and school fields. Any other id also sends the
            // student name and id, portrait, guardian and phone, all to the same "/device/add"
            // route.
            if (studentInfo.getData().getStudentId() == 0) {
                bundle.putString("deviceNo", scanResult);
                bundle.putString("schoolName", studentInfo.getData().getSchoolName());
                bundle.putLong("schoolId", studentInfo.getData().getSchoolId());
                start("/device/add", bundle);
            } else {
                bundle.putString("deviceNo", scanResult);
                bundle.putString("schoolName", studentInfo.getData().getSchoolName());
                bundle.putLong("schoolId", studentInfo.getData().getSchoolId());
                bundle.putString("studentName", studentInfo.getData().getStudentName());
                bundle.putLong("studentId", studentInfo.getData().getStudentId());
                bundle.putString("portrait", studentInfo.getData().getPortrait());
                bundle.putString("guardian", studentInfo.getData().getGuardian());
                bundle.putString("tel", studentInfo.getData().getTel());
                start("/device/add", bundle);
            }

        } else {
            showToast("网络异常");
        }
    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching releases this view from the presenter, and nulling drops the activity's own
        // reference.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @OnClick({R.id.btn_sure, R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                scanResult = etDevice.getText().toString();
                // Empty input sends no request and shows no message.
                if (!TextUtils.isEmpty(scanResult)) {
                    mPresenter.getStudentInfo(scanResult);
                }
                break;
            case R.id.btn_scan:
                // The scan button only closes this screen and returns to the one that opened it,
                // for example DeviceScanActivity, which routes here.
                finish();
                break;
        }
    }
}
