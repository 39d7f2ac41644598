/*
 * Collects a feedback text plus optional photos from a sortable photo grid and submits them
 * through the presenter. Typing toggles the top bar's submit action. Tapping it sends the text at
 * once with an empty image list when no photos are chosen; otherwise it compresses the photos and
 * uploads them, and only uploadImageSuccess sends the feedback with the returned image data.
 * Adding photos needs storage and camera permissions handled through EasyPermissions, and picker
 * and preview results come back into the grid in onActivityResult. feedSuccess shows a toast and
 * closes the screen.
 */
package com.peldavik.securityschool.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnTextChanged;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.contract.FeedContract;
import com.peldavik.securityschool.presenter.FeedPresenter;
import com.peldavik.securityschool.utils.CompressPhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/master/feed")
@Instrumented
public class HelpAndFeedbackActivity extends BaseTopBarActivity implements BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks, FeedContract.View {

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0;

    /**
     * Codes 1 and 2 let onActivityResult tell picker results from preview results.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;

    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    @BindView(R.id.tv_input_amount)
    TextView tvInputAmount;
    @BindView(R.id.et_feed)
    AppCompatEditText etFeed;
    @BindView(R.id.layout_select_photo)
    BGASortableNinePhotoLayout layoutSelectPhoto;

    private FeedPresenter<HelpAndFeedbackActivity> mPresenter;

    /**
     * Read from preferences in initUi and sent with every feed call.
     */
    long userId;

    /**
     * Role string sent with every feed call, with or without images.
     */
    String role = "FAMILY";

    @OnTextChanged(value = R.id.et_feed, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void textChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the current character count, so typing "ab" shows "2" in the font_org
        // color. The submit action is shown while the text is non-empty and hidden once it becomes
        // empty again.
        tvInputAmount.setText("" + s.length());
        if (s.length() > 0) {
            tvInputAmount.setTextColor(getResources().getColor(R.color.font_org));
            setRightText("提交");
        } else {
            tvInputAmount.setTextColor(getResources().getColor(R.color.black888));
            hideRightText();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.feed_title);
        layoutSelectPhoto.setDelegate(this);
        etFeed.setHint(R.string.feed_content);
        mPresenter = new FeedPresenter<>();
        mPresenter.onAttach(this);
        userId = PreferenceUtils.getInstance(this).getUserId();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void onRightClick(View view) {
        // Without photos, compression and upload are skipped and the feedback goes out with an
        // empty image list.
        if (layoutSelectPhoto.getData() == null || layoutSelectPhoto.getData().size() == 0) {
            List<String> images = new ArrayList<>();
            mPresenter.feed(userId, role, etFeed.getText().toString(), images);
        } else {
            //压缩图片
            CompressPhotoUtils compressPhotoUtils = new CompressPhotoUtils();
            // The callback gets the compressed paths and uploads them; the null check skips the
            // upload if onDestroy has already detached the presenter. Feedback is sent later, from
            // uploadImageSuccess.
            compressPhotoUtils.CompressPhoto(this, layoutSelectPhoto.getData(), new CompressPhotoUtils.CompressCallBack() {
                @Override
                public void success(List<String> paths) {
                    //上传图片
                    if (mPresenter != null) {
                        mPresenter.uploadImage(paths);
                    }
                }
            });
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Adding a photo goes through the permission-checked picker launcher.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Deleting only removes the item from the grid; nothing is sent.
        layoutSelectPhoto.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Preview opens with the grid's list as both previewed and selected photos. On OK,
        // onActivityResult replaces the grid data with the returned selection, so photos
        // deselected in preview drop out.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(layoutSelectPhoto.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * EasyPermissions calls this method again once request 0 is fully granted, so the picker opens
     * after the grant without another tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Camera shots from the picker are stored in a "PickerTakePhoto" folder on external
            // storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "PickerTakePhoto");
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(layoutSelectPhoto.getMaxItemCount() - layoutSelectPhoto.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denial of the photo-picker request shows the toast.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Picker results are appended to the grid, while preview
        // results replace its whole list.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                if (layoutSelectPhoto != null) {
                    layoutSelectPhoto.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
                }
            } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
                if (layoutSelectPhoto != null) {
                    layoutSelectPhoto.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
                }
            }
        }
    }

    @Override
    public void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean) {
        // The text is read again here, so edits made while the upload was running are included,
        // and the uploaded image data takes the place of local paths.
        mPresenter.feed(userId, role, etFeed.getText().toString(), imagesUploaderResponseBean.getData());
    }

    @Override
    public void feedSuccess() {
        // The screen closes only after the feedback call reports success.
        showToast("提交成功");
        finish();
    }

    @Override
    public void exit() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the superclass teardown and the field is cleared so the
        // check prevents a second detach.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            this.mPresenter.onDetach();
            this.mPresenter = null;
        }
    }
}
