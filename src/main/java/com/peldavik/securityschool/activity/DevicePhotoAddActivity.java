/*
 * Attaches a student photo to a device binding and submits the binding. Student, school, device,
 * relation and phone details come from intent extras. If a headImg URL is passed in, it is shown
 * and the commit button is enabled at once. Otherwise the user grants storage and camera
 * permissions, picks one photo and crops it to 400×400. On commit that file is compressed and
 * uploaded, and uploadImageSuccess submits the binding with the first returned URL. A successful
 * binding posts DeviceChangeEvent, opens "/home/home" and closes this screen.
 */
package com.peldavik.securityschool.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.BindDeviceRsp;
import com.peldavik.securityschool.bean.DeviceChangeEvent;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.contract.DevicePhotoAddContract;
import com.peldavik.securityschool.presenter.DevicePhotoAddPresenter;
import com.peldavik.securityschool.utils.CompressPhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/device/photo/add")
@Instrumented
public class DevicePhotoAddActivity extends BaseTopBarActivity implements DevicePhotoAddContract.View, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.iv_photo_add)
    ImageView ivPhotoAdd;
    private BGAPhotoHelper mPhotoHelper;
    private DevicePhotoAddPresenter<DevicePhotoAddActivity> mPresenter;


    long userId;
    String relation;
    String studentName;
    long studentId;
    String deviceNo;
    long schoolId;
    /**
     * Remote photo URL. When it is non-empty, commit submits it directly and skips the upload;
     * cropping a new photo clears it so the local file is used instead.
     */
    String headImg;
    /**
     * Local path of the cropped photo, set only when the crop request returns RESULT_OK.
     */
    String mPhoto;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ll_photo_add)
    LinearLayout ll_photo_add;

    private static final int REQUESTCODE = 1;
    private final static int REQUEST_CODE_CHOOSE_PHOTO = 3;
    private static final int REQUEST_CODE_CROP = 4;
    private final static int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0;
    private String TAG = DevicePhotoAddActivity.class.getSimpleName();
    String tel = "";
    /**
     * List returned by the picker. On commit it is cleared and refilled with just mPhoto, then
     * handed to the compressor as a one-item list.
     */
    ArrayList<String> selectedPhotos;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_photo_add;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.device_photo_bind);
        mPresenter = new DevicePhotoAddPresenter<>();
        mPresenter.onAttach(this);

        headImg = getIntent().getStringExtra("headImg");
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(this).load(headImg).into(ivPhotoAdd);
            // A photo already exists, so the user can commit without picking one.
            switchBtnStatus(true);
        }
        studentId = getIntent().getLongExtra("studentId", 0);
        schoolId = getIntent().getLongExtra("schoolId", 0);
        deviceNo = getIntent().getStringExtra("deviceNo");
        studentName = getIntent().getStringExtra("studentName");
        relation = getIntent().getStringExtra("relation");
        tel = getIntent().getStringExtra("tel");
        // The current user's id is read from preferences, not from the intent.
        userId = PreferenceUtils.getInstance(this).getUserId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsDenied and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only the photo-picker request shows a denial toast; no other request code is handled
        // here.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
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
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void onRightClick(View view) {

    }

    @OnClick({R.id.btn_commit, R.id.ll_photo_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_photo_add:
                choicePhotoWrapper();
                break;
            case R.id.btn_commit:
                // With an existing URL the binding is sent at once. Otherwise mPhoto is compressed
                // and uploaded, and the binding is sent later from uploadImageSuccess.
                if (!TextUtils.isEmpty(headImg)) {
                    mPresenter.devicePhotoAdd(deviceNo, studentName, studentId, relation, userId, headImg, tel, schoolId);
                } else {
                    selectedPhotos.clear();
                    selectedPhotos.add(mPhoto);
                    new CompressPhotoUtils().CompressPhoto(mContext, selectedPhotos, new CompressPhotoUtils.CompressCallBack() {
                        @Override
                        public void success(List<String> photoArrList) {
                            // onDestroy may have nulled the presenter while compression ran, so
                            // the callback checks it before uploading.
                            if (mPresenter != null) {
                                mPresenter.uploadImage(photoArrList);
                            }
                        }
                    });
                }
                break;
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Both storage write and camera must be granted. If either is missing, EasyPermissions
        // asks for them with the rationale text.
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .maxChooseCount(1) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                    REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                try {
                    // Crop files go into a "choose_photo" folder at the root of external storage.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "choose_photo");
                    mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
                    selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    // Crops the first selected photo to 400×400. The helper stays in mPhotoHelper
                    // so the crop result path can be read when REQUEST_CODE_CROP returns.
                    Intent cropIntent = mPhotoHelper.getCropIntent(selectedPhotos.get(0), 400, 400);
                    startActivityForResult(cropIntent, REQUEST_CODE_CROP);
                } catch (Exception e) {
                    // If reading the selection or building the crop intent throws, any partial
                    // crop file is deleted.
                    mPhotoHelper.deleteCropFile();
                    e.printStackTrace();
                }
            }
            // The request codes differ, so only one of these two branches can run for a single
            // result. The null check skips a crop result that arrives without a helper.
            if (requestCode == REQUEST_CODE_CROP && mPhotoHelper != null) {
                // Clearing headImg makes commit upload the new cropped file instead of submitting
                // the URL that came with the intent.
                headImg = "";
                mPhoto = mPhotoHelper.getCropFilePath();
                Glide.with(this).load(mPhoto).into(ivPhotoAdd);
                switchBtnStatus(true);
            }
        } else if (requestCode == REQUEST_CODE_CROP && mPhotoHelper != null) {
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }
    }

    @Override
    public void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean) {
        // Only the first returned URL is used, since exactly one photo is uploaded.
        mPresenter.devicePhotoAdd(deviceNo, studentName, studentId, relation, userId, imagesUploaderResponseBean.getData().get(0), tel, schoolId);
    }

    @Override
    public void devicePhotoAddSuccess(BindDeviceRsp rsp) {
        // The DeviceChangeEvent is posted on the default EventBus before navigating, so
        // subscribers learn the bindings changed.
        EventBus.getDefault().post(new DeviceChangeEvent());
        start("/home/home");
        finish();
    }

    /**
     * Toggles the commit button's enabled state and background.
     */
    public void switchBtnStatus(boolean isEnable) {
        btnCommit.setEnabled(isEnable);
        btnCommit.setBackground(isEnable ? (getResources().getDrawable(R.drawable.selector_btn)) : getResources().getDrawable(R.drawable.bg_btn_gray_conners));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
