/*
 * Shows one student's profile and device, lists that student's alarms page by page, and lets the
 * user unbind the device or replace the portrait. initUi reads the profile from Intent extras,
 * attaches an AlarmListPresenter and asks for page 1. The presenter answers through setData,
 * networkError and the other View callbacks. Paging state is shared: onLoadMore raises pageNo
 * before asking, and networkError gives the page back if the load-more footer was still loading. A
 * portrait change runs as a chain of permission check, picker, crop, compression, upload and
 * modifyStudentInfo, and the new image is shown only after that last step succeeds.
 */
package com.peldavik.securityschool.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.AlarmListAdapter;
import com.peldavik.securityschool.bean.AlarmList;
import com.peldavik.securityschool.bean.DeviceChangeEvent;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.contract.AlarmListContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.AlarmListPresenter;
import com.peldavik.securityschool.utils.CompressPhotoUtils;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/student/info")
@Instrumented
public class StudentDetailActivity extends BaseTopBarActivity implements AlarmListContract.View, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, EasyPermissions.PermissionCallbacks {

    /**
     * Compared with device_count in unBindDeviceSuccess. With more devices than this the user
     * stays in the app; with this many or fewer, the user is sent to bind a new device.
     */
    private static final int MIN_DEVICE_NUM = 1;

    @BindView(R.id.rv_alarm_list)
    RecyclerView rvAlarmList;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_number)
    TextView tvDeviceNumber;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Copied once from the launching Intent in initUi. studentId and deviceId default to 0 when
     * the extra is absent, and they are later sent with alarm paging, unbinding and portrait
     * updates.
     */
    long studentId;
    String portrait, name, school, device_name, device_number;
    long days;
    long deviceId;
    String mPhoto;
    private AlarmListPresenter<StudentDetailActivity> mPresenter;
    private AlarmListAdapter mAdapter;
    /**
     * Stays true until a page with at least one row arrives. While it is true, setData replaces
     * the adapter's list instead of appending to it.
     */
    private boolean mIsFirstLoad = true;

    /**
     * pageNo is the page last requested. initUi loads page 1, and each load-more pull raises it
     * before asking, so the footer requests 2, 3 and so on.
     */
    int pageNo = 1, pageSize = 10;
    /**
     * deviceSize falls back to 1 when the caller sends no device_count, which sends
     * unBindDeviceSuccess down the bind-device path.
     */
    long userId, deviceSize;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_info;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.student_info);
        studentId = getIntent().getLongExtra("studentId", 0L);
        portrait = getIntent().getStringExtra("portrait");
        name = getIntent().getStringExtra("name");
        school = getIntent().getStringExtra("school");
        days = getIntent().getLongExtra("days", 0L);
        deviceId = getIntent().getLongExtra("device_id", 0L);
        device_name = getIntent().getStringExtra("device_name");
        device_number = getIntent().getStringExtra("device_number");
        userId = PreferenceUtils.getInstance(this).getUserId();
        deviceSize = getIntent().getLongExtra("device_count", 1L);
        rvAlarmList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlarmListAdapter();
        rvAlarmList.setAdapter(mAdapter);
        // With a null portrait the layout's default image stays; otherwise Glide loads the
        // portrait cropped to a circle.
        if (portrait != null)
            Glide.with(this).load(portrait).apply(RequestOptions.circleCropTransform()).into(ivPortrait);
        mPresenter = new AlarmListPresenter<>();
        // The presenter must be attached before getData, because its results come back through
        // this View.
        mPresenter.onAttach(this);
        mPresenter.getData(pageNo, pageSize, studentId);
        tvName.setText(name);
        tvSchool.setText(school);
        tvDays.setText(String.valueOf(days));
        tvDeviceName.setText(device_name);
        tvDeviceNumber.setText(device_number);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void networkError() {
        super.networkError();
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            // A failed load more gives its page back; failed uploads and unbinds also land here.
            if (refreshLayout.getState() == RefreshState.Loading) {
                pageNo--;
            }
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void setData(AlarmList alarmList) {
        // The footer is closed before the null checks, so even a response without rows stops the
        // loading spinner.
        if (AndroidUtils.checkNotNull(refreshLayout))
            refreshLayout.finishLoadMore(true);
        // An incomplete response is ignored, and pageNo, the list and the load-more switch keep
        // their current values.
        if (alarmList == null || alarmList.getData() == null || alarmList.getData().getRows() == null)
            return;
        if (mIsFirstLoad) {
            // The empty view is set only on the first load. A later empty page adds nothing and
            // only turns load-more off below.
            if (alarmList.getData().getRows().size() == 0) {
                //显示emptyView
                View view = LayoutInflater.from(rvAlarmList.getContext()).inflate(R.layout.item_no_exception_view, rvAlarmList, false);
                mAdapter.setEmptyView(view);
            }
            mAdapter.setNewData(alarmList.getData().getRows());
        } else {
            mAdapter.addData(alarmList.getData().getRows());
        }
        // On the first load the counter is pinned to 1; otherwise it keeps the value that
        // onLoadMore set.
        pageNo = mIsFirstLoad ? 1 : pageNo;
        // A full page means more may follow. With pageSize 10, a page of 10 rows keeps the footer
        // enabled, while a page of 7 rows turns it off.
        refreshLayout.setEnableLoadMore(alarmList.getData().getRows().size() >= pageSize);
        // mIsFirstLoad turns false only once a non-empty page is shown, so after an empty first
        // page the next result still replaces the list.
        if (alarmList.getData().getRows().size() > 0) {
            mIsFirstLoad = false;
        } else if (alarmList.getData().getRows().size() <= 0) {
            if (!mIsFirstLoad)
                mIsFirstLoad = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the field nulled. The compression callback in
        // onActivityResult checks for null, so a compression result that arrives after destruction
        // starts no upload.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public void unBindDeviceSuccess() {
        showToast("解绑成功");
        // A sync command is sent for the same deviceId right after the unbind, before the screen
        // is left.
        mPresenter.sendSyncCommand(deviceId, "CONFIGURE_AND_ADDRESS");
        // Example: a device_count of 3 posts a DeviceChangeEvent and closes this screen. A
        // device_count of 1, or none at all, clears the task and opens the bind-device route.
        if (deviceSize > MIN_DEVICE_NUM) {
            EventBus.getDefault().post(new DeviceChangeEvent());
            finish();
        } else {
            start("/device/bind",
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current list, which holds the alarm rows put there by
        // setData.
        AlarmList.DataBean.RowsBean rowsBean = (AlarmList.DataBean.RowsBean) adapter.getData().get(position);
        if (rowsBean != null) {
            Bundle bundle = new Bundle();
            // The whole row goes as a Parcelable under the key alarm_info to the alarm detail
            // route.
            bundle.putParcelable("alarm_info", rowsBean);
            start("/alarm/info", bundle);
        } else {
            UiTools.showToast(this, "未获取到数据");
        }
    }

    /**
     * Asks for confirmation before unbinding. Cancel only closes the dialog; confirm closes it and
     * asks the presenter to unbind deviceId from studentId for the logged-in userId.
     */
    private void showMessagePositiveDialog() {
        int mCurrentDialogStyle = R.style.QMUI_Dialog;
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("解绑设备")
                .setMessage("解除绑定后该人员信息数据都将删除，是否解绑设备？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        mPresenter.unBindDevice(deviceId, studentId, userId);
                    }
                });
        // VdsAgent.showDialog displays the built dialog using the QMUI dialog style.
        VdsAgent.showDialog(builder.create(mCurrentDialogStyle));
    }

    /**
     * The button with id btn_login_out opens the unbind dialog; tapping the portrait starts the
     * photo change.
     */
    @OnClick({R.id.btn_login_out, R.id.iv_portrait})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login_out:
                showMessagePositiveDialog();
                break;
            case R.id.iv_portrait:
                choicePhotoWrapper();
                break;
        }
    }

    /**
     * Result codes for startActivityForResult. A picker result leads to a crop, and a crop result
     * leads to compression and upload.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    private static final int REQUEST_CODE_CROP = 4;
    /**
     * Created when a picked photo arrives. It holds the crop output file that onActivityResult
     * later reads or deletes.
     */
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Holds the picked path first and is then reused for the cropped path.
     * modifyStudentInfoSuccess loads its first entry as the new portrait.
     */
    ArrayList<String> selectedPhotos;

    @Override
    public void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean) {
        // The first entry returned by the upload is saved as the student's portrait. The screen
        // changes only once modifyStudentInfoSuccess is called.
        mPresenter.modifyStudentInfo(studentId, imagesUploaderResponseBean.getData().get(0));
    }

    @Override
    public void modifyStudentInfoSuccess(BaseBean baseBean) {
        // Shows the local cropped file instead of reloading the image from the server.
        Glide.with(this).load(selectedPhotos.get(0)).apply(RequestOptions.circleCropTransform()).into(ivPortrait);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Raised before the request; networkError lowers it again if the load fails while the
        // footer is loading.
        pageNo++;
        mPresenter.getData(pageNo, pageSize, studentId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun methods marked with @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotation on choicePhotoWrapper already reruns it when the picker
     * permissions are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 1;

    /**
     * Storage and camera permission are both required. When they are granted after the prompt,
     * EasyPermissions calls this method again, so the picker opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The picker is limited to a single photo.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .maxChooseCount(1) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合，可以传 null
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            // 没有权限，现在去申请
            /**
             *@param host Context对象
             *@param rationale  权限弹窗上的提示语。
             *@param requestCode 请求权限的请求码
             *@param perms 需要请求的权限数组
             */
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result ends here. Only a failed crop also deletes the helper's
        // camera and crop files.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_CROP && mPhotoHelper != null) {
                mPhotoHelper.deleteCameraFile();
                mPhotoHelper.deleteCropFile();
            }
            return;
        }

        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            // 处理从相册选取的照片，进入裁剪
            try {
                // Crop output is kept in a choose_photo folder on external storage.
                File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "choose_photo");
                mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
                selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                // Crops the first picked image to 400 by 400; the result comes back with
                // REQUEST_CODE_CROP.
                Intent intent = mPhotoHelper.getCropIntent(selectedPhotos.get(0), 400, 400);
                startActivityForResult(intent, REQUEST_CODE_CROP);
            } catch (Exception e) {
                if (mPhotoHelper != null) {
                    mPhotoHelper.deleteCropFile();
                }
                e.printStackTrace();
            }
        }

        if (requestCode == REQUEST_CODE_CROP) {
            // mPhotoHelper is set only in the picker branch above. Without it there is no crop
            // file to read, so the user is asked to try again.
            if (mPhotoHelper == null) {
                showToast("图片处理失败，请重试！");
            } else {
                mPhoto = mPhotoHelper.getCropFilePath();

                // The cropped path replaces the picked one, so compression and the later portrait
                // load both use the cropped image.
                selectedPhotos.clear();
                selectedPhotos.add(mPhoto);
                new CompressPhotoUtils().CompressPhoto(mContext, selectedPhotos, new CompressPhotoUtils.CompressCallBack() {
                    @Override
                    public void success(List<String> list) {
                        // The callback may arrive after onDestroy has nulled the presenter, and in
                        // that case the upload is skipped.
                        if (mPresenter != null) {
                            mPresenter.uploadImage(list);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // A denial under either request code shows the same toast through VdsAgent.
        if (requestCode == REQUEST_CODE_PERMISSION_TAKE_PHOTO || requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast toast = Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }
}
