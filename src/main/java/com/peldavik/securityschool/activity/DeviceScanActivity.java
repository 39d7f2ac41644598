/*
 * Scans a QR code with the camera to identify a device, looks up its student and opens
 * "/device/add". initUi attaches DeviceImeiAddPresenter, requests any missing permissions and puts
 * a CaptureFragment into fl_my_container with analyzeCallback. A decoded code is read as JSON for
 * its "deviceOnlyId", falling back to the raw text, and the result is stored in scanResult and
 * sent to the presenter. setUserInfo then builds the same Bundle as the manual input screen.
 * Another button opens that manual screen, whose scan button finishes it and returns here.
 */
package com.peldavik.securityschool.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.StudentInfo;
import com.peldavik.securityschool.contract.DeviceImeiContract;
import com.peldavik.securityschool.presenter.DeviceImeiAddPresenter;
import com.peldavik.securityschool.utils.CheckPermissionUtils;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/device/scan")
public class DeviceScanActivity extends BaseActivity implements DeviceImeiContract.View {

    @BindView(R.id.fl_my_container)
    FrameLayout flMyContainer;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.iv_shoudong)
    ImageView ivShoudong;
    private DeviceImeiAddPresenter<DeviceScanActivity> mPresenter;
    private String scanResult = "";
    private static final String TAG = DeviceScanActivity.class.getSimpleName();


    /**
     * Given to the CaptureFragment in initUi; it runs once for each decode attempt that succeeds
     * or fails.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.i(TAG, "onAnalyzeSuccess: " + result);
            // The raw text is stored first, so a JSONException leaves it in place. For example,
            // {"deviceOnlyId":"A1"} gives "A1", and plain "A1" stays "A1". JSON without that key
            // makes getString throw, which keeps the whole JSON text.
            scanResult = result;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                scanResult = jsonObject.getString("deviceOnlyId");
            } catch (JSONException e) {
                Log.d(TAG, "catch JSONException: " + e.toString());
            }
            Log.i(TAG, "scanResult: " + scanResult);
            // Unlike manual input, no empty check is made before the lookup.
            mPresenter.getStudentInfo(scanResult);
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode shows a toast and sends no request.
            showToast("无法识别");
        }
    };

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_device_scan;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Log.e("dbg", "DeviceScanActivity initUi: ");
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mPresenter = new DeviceImeiAddPresenter<>();
        mPresenter.onAttach(this);
        // Permissions are requested before the camera fragment is added, but the request is not
        // awaited; the fragment is added right after.
        initPermission();
        CaptureFragment captureFragment = new CaptureFragment();
        // The capture fragment uses the my_camera layout for its scanning view.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    private void initPermission() {
        String[] permissions = CheckPermissionUtils.checkPermission(this);
        // checkPermission returns only the permissions still missing, so an empty array means
        // nothing needs to be asked.
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }


    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void onDestroy() {
        Log.e("dbg", "DeviceScanActivity onDestroy: ");
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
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
    public void setUserInfo(StudentInfo studentInfo) {
        Bundle bundle = new Bundle();
        if (studentInfo != null && studentInfo.getData() != null) {
            // A studentId of 0 passes only device and school fields; any other id also passes
            // student, portrait, guardian and phone. Both cases go to "/device/add" with deviceNo
            // taken from scanResult.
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
            // A null response or null data shows a network-error toast and stays on the scanner.
            showToast("网络异常");
        }
    }

    @OnClick({R.id.iv_go_back, R.id.iv_shoudong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.iv_shoudong:
                // Opens manual entry without finishing, so this scanner stays underneath and shows
                // again when that screen closes.
                start("/device/imei/input");
                break;
        }
    }
}
