/*
 * Lets a parent bind a device, whose number arrives in the launching intent, to a student, then
 * waits for the device to accept its setup. The user picks a relation (delivered back through an
 * EventBus RelationSelectEvent), a school and a student (returned through onActivityResult), a
 * portrait photo (picked, then cropped) and a phone number. Tapping next validates them in
 * checkBindDeviceBtn; a portrait URL that is already hosted is bound directly, while a local crop
 * is first compressed and uploaded, and uploadImageSuccess binds with the returned URL. After a
 * successful bind the setup commands go out, and syncDataRunnable polls for the command result on
 * mHandler until success, failure, the round limit or the 20 second FORCE_COMPLETE timer, ending
 * at the home screen or a reset-device notice.
 */
package com.peldavik.securityschool.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.base.DialogClickListener;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.MyPreferences;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.CommonHandler;
import com.peldavik.securityschool.IHandler;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.BindDeviceRsp;
import com.peldavik.securityschool.bean.DeviceChangeEvent;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.bean.RelationList;
import com.peldavik.securityschool.bean.RelationSelectEvent;
import com.peldavik.securityschool.bean.StudentInfo;
import com.peldavik.securityschool.contract.DeviceAddContract;
import com.peldavik.securityschool.dialog.ConnecttingDialog;
import com.peldavik.securityschool.dialog.NoticeDialog;
import com.peldavik.securityschool.presenter.DeviceAddPresenter;
import com.peldavik.securityschool.utils.CompressPhotoUtils;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the presenter's view callbacks, the EasyPermissions callbacks for the photo picker,
 * and IHandler, whose handleMessage deals with FORCE_COMPLETE; mHandler is built with this
 * activity.
 */
@Route(path = "/device/add")
@Instrumented
public class DeviceAddActivity extends BaseActivity implements DeviceAddContract.View,
        EasyPermissions.PermissionCallbacks,IHandler{
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0;

    private String TAG = DeviceAddActivity.class.getSimpleName();
    @BindView(R.id.edit_phone)
    EditText etPhone;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    int which = 0;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.stv_role_choose)
    SuperTextView stvRoleChoose;
    @BindView(R.id.stv_school_choose)
    SuperTextView stvSchoolChoose;
    @BindView(R.id.stv_student_choose)
    SuperTextView stvStudentChoose;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_imei)
    TextView tvImei;
    /**
     * Starts as the placeholder shown before any relation is chosen; checkBindDeviceBtn refuses to
     * bind while it still equals that text, and setRelation replaces it.
     */
    private String mRelation = "请选择关系";
    private String deviceNo;
    ArrayList<String> selectedPhotos;
    /**
     * Zero means no school has been chosen; the student row refuses to open until both this and
     * schoolName are set.
     */
    private long schoolId = 0;
    private long studentId;
    private String studentName;
    private String schoolName;
    private String headImg;
    private String guardian;
    private String tel;
    /**
     * Set when the intent already carries a student name and a non-zero id; the school and student
     * rows then refuse changes with a toast.
     */
    private boolean alreadyBind = false;
    private long deviceId;
    private DeviceAddPresenter<DeviceAddActivity> mPresenter;
    /**
     * Overlay that addGuidLayout inflates over the content when no student exists yet.
     */
    private int guideResourceId = R.layout.yd_add_icon_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window uses pan mode from its first layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the overlay goes on top of whatever content the base class
        // has set up.
        addGuidLayout();
    }

    /**
     * Path of the cropped portrait on local storage; it is uploaded only when headImg is empty.
     */
    String mLocalPhoto;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mPresenter = new DeviceAddPresenter<>();
        mPresenter.onAttach(this);
        // Every extra is optional: a missing string stays null and a missing id becomes 0, and the
        // checks below treat both as not provided.
        deviceNo = getIntent().getStringExtra("deviceNo");
        studentName = getIntent().getStringExtra("studentName");
        schoolName = getIntent().getStringExtra("schoolName");
        schoolId = getIntent().getLongExtra("schoolId", 0);
        studentId = getIntent().getLongExtra("studentId", 0);
        headImg = getIntent().getStringExtra("portrait");
        guardian = getIntent().getStringExtra("guardian");
        tel = getIntent().getStringExtra("tel");

        // A portrait URL from the intent counts as already uploaded; tapping next binds with it
        // directly unless a new crop clears it.
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(this)
                    .load(headImg)
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.mipmap.portrait)
                            .error(R.mipmap.portrait))
                    .into(ivPhoto);
        }
        // A phone number passed in is shown and locked against editing.
        if (!TextUtils.isEmpty(tel)) {
            etPhone.setText(tel);
            etPhone.setEnabled(false);
        }
        tvImei.setText(deviceNo);
        if (!TextUtils.isEmpty(schoolName)) {
            stvSchoolChoose.setRightString(schoolName);
            stvSchoolChoose.setRightTextColor(getResources().getColor(R.color.black333));
            stvSchoolChoose.setEnabled(true);
        }
        // The label is the name followed by the guardian; the span from studentName.length() to
        // the end gets black888, so for a 3-character name only index 3 onward, the guardian part,
        // is recoloured.
        if (!TextUtils.isEmpty(studentName) && studentId != 0) {
            stvStudentChoose.setRightTextColor(getResources().getColor(R.color.black333));
            String textName = studentName + "(监护人：" + guardian + ")";
            stvStudentChoose.getRightTextView().setText(UiTools.getSpannableColor(textName,
                    getResources().getColor(R.color.black888), studentName.length(), textName
                            .length()));
            alreadyBind = true;
        }

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Registered so onMainThread receives the relation choice; onDestroy unregisters it.
        EventBus.getDefault().register(this);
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

    /**
     * Storing the relation in mRelation, not only in the row, is what lets checkBindDeviceBtn
     * pass.
     */
    private void setRelation(String relation) {
        mRelation = relation;
        stvRoleChoose.setRightString(relation);
        stvRoleChoose.setRightTextColor(getResources().getColor(R.color.black));
    }



    /**
     * Works only when SplashActivity.hasStudent is false. The overlay is added as a full-size
     * child of the FrameLayout holding my_content_view; if that view is missing or its parent is
     * another layout type, nothing is shown. A tap records the guide as seen under this class's
     * name and removes the overlay.
     */
    private void addGuidLayout() {
        if (!SplashActivity.hasStudent){
            View view = getWindow().getDecorView().findViewById(R.id.my_content_view);
            if(view != null)
            {
                ViewParent parent = view.getParent();
                if(parent instanceof FrameLayout)
                {
                    final FrameLayout parentFrameLayout = (FrameLayout)parent;
                    final FrameLayout guidFramLayout = (FrameLayout) LayoutInflater.from(this).inflate(guideResourceId, null);
                    FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    guidFramLayout.setLayoutParams(params);
                    guidFramLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyPreferences.setIsGuided(DeviceAddActivity.this.getApplicationContext(),DeviceAddActivity.this.getClass().getName());
                            parentFrameLayout.removeView(guidFramLayout);
                        }
                    });
                    parentFrameLayout.addView(guidFramLayout);
                }
            }
        }

    }

    @Override
    public void setData(RelationList relationList) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop falls to the final branch, which deletes the camera and crop files;
        // other cancelled requests change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                try {
                    // Crops the one picked photo to 400 by 400 into a choose_photo folder on
                    // external storage; a failure deletes the crop file and leaves the portrait as
                    // it was.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "choose_photo");
                    mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
                    selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    startActivityForResult(mPhotoHelper.getCropIntent(selectedPhotos.get(0), 400, 400), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    mPhotoHelper.deleteCropFile();
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                if(mPhotoHelper != null) {
                    // Clearing headImg makes the next tap upload this crop instead of binding with
                    // the earlier portrait URL.
                    headImg = "";
                    mLocalPhoto = mPhotoHelper.getCropFilePath();
                    Glide.with(this)
                            .load(mLocalPhoto)
                            .apply(RequestOptions.circleCropTransform()
                                    .placeholder(R.mipmap.portrait)
                                    .error(R.mipmap.portrait)).into(ivPhoto);
                }
            } else if (requestCode == SCHOOL_REQUEST_CODE) {
                // Compared before schoolId is overwritten: going from school 12 to 15 clears the
                // chosen student, while picking 12 again keeps it.
                if (schoolId != data.getLongExtra("schoolId", 0))
                {
                    studentName = "";
                    studentId = 0;
                    stvStudentChoose.setRightString("请选择学生");
                }
                schoolName = data.getStringExtra("schoolName");
                stvSchoolChoose.setRightString(schoolName);
                schoolId = data.getLongExtra("schoolId", 0);
            } else if (requestCode == STUDENT_REQUEST_CODE) {
                // Replaces the student and rebuilds the same two-colour label as initUi, taking
                // the guardian from the result.
                studentId = data.getLongExtra("studentId", 0);
                studentName = data.getStringExtra("studentName");
                stvStudentChoose.setRightTextColor(getResources().getColor(R.color.black333));
                String textName = studentName + "（监护人：" + data.getStringExtra("guardian") +"）"  ;
                stvStudentChoose.getRightTextView().setText(UiTools.getSpannableColor(textName,
                        getResources().getColor(R.color.black888), studentName.length(),textName
                                .length()));
            }
        }else if (requestCode == REQUEST_CODE_CROP) {
            if(mPhotoHelper != null) {
                mPhotoHelper.deleteCameraFile();
                mPhotoHelper.deleteCropFile();
            }
        }

    }

    @Override
    public void setUserInfo(StudentInfo bean) {

    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops both the polling runnable and any pending FORCE_COMPLETE message, so neither runs
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            // Nulled here. The compression callback in onViewClicked does nothing if it finds it
            // null.
            mPresenter = null;
        }
    }

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_student_info_add_new;
    }

    /**
     * The relation row opens a selector whose answer comes back through EventBus, not through
     * onActivityResult; the photo row first goes through the permission check.
     */
    @OnClick({R.id.iv_back,
            R.id.stv_role_choose,
            R.id.stv_school_choose,
            R.id.stv_student_choose,
            R.id.tv_next,
            R.id.iv_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_photo:
                choicePhotoWrapper();
                break;

            case R.id.stv_role_choose:
                start("/device/select/relation");
                break;
            case R.id.stv_school_choose:
                // School and student stay fixed once alreadyBind is set.
                if (alreadyBind){
                    showToast("该设备已经绑定学生");
                    return;
                }
                start("/device/school/list", new Bundle(), SCHOOL_REQUEST_CODE);
                break;
            case R.id.stv_student_choose:
                if(alreadyBind){
                    showToast("该设备已经绑定学生");
                    return;
                }
                // The student list is scoped by schoolId, so a school must be chosen first.
                if (!TextUtils.isEmpty(schoolName) && schoolId != 0){
                    Bundle bundle = new Bundle();
                    bundle.putLong("schoolId", schoolId);
                    start("/device/student/list", bundle, STUDENT_REQUEST_CODE);
                }else{
                    showToast("请先选择孩子学校");
                    return;
                }
                break;
            case R.id.tv_next:
                // Binds at once with an existing portrait URL; otherwise compresses and uploads
                // the local crop, and uploadImageSuccess carries on with the bind.
                if(checkBindDeviceBtn()) {
                    if (!TextUtils.isEmpty(headImg)){
                        long userId = PreferenceUtils.getInstance(this).getUserId();
                        mPresenter.bindDevice(deviceNo, studentName,
                                studentId, mRelation, userId, headImg,
                                VdsAgent.trackEditTextSilent(etPhone).toString(), schoolId);
                    }else {
                        // Reuses the list the picker returned, leaving the cropped file path as
                        // the only image to compress.
                        selectedPhotos.clear();
                        selectedPhotos.add(mLocalPhoto);
                        new CompressPhotoUtils().CompressPhoto(mContext, selectedPhotos, new CompressPhotoUtils
                                .CompressCallBack() {
                            @Override
                            public void success(List<String> images) {
                                // Stops here if onDestroy has already nulled the presenter before
                                // compression finished.
                                if (mPresenter == null){
                                    return;
                                }
                                 mPresenter.uploadImage(images);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once all are granted, reruns the @AfterPermissionGranted
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only the photo picker request leads to a toast; any other denied request is ignored.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs storage and camera; with both granted it opens the picker limited to one photo,
     * otherwise it asks for them and EasyPermissions calls this method again after they are
     * granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .maxChooseCount(1)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();

            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    /**
     * Created anew for each pick in onActivityResult; it stays null until the first pick, which
     * the crop branches check for.
     */
    private BGAPhotoHelper mPhotoHelper;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    private static final int REQUEST_CODE_CROP = 4;
    /**
     * Result codes for the school and student lists opened from onViewClicked.
     */
    private static final int SCHOOL_REQUEST_CODE = 105;
    private static final int STUDENT_REQUEST_CODE = 106;

    /**
     * Second half of the upload path: binds with the first URL in the upload response and the same
     * other fields as the direct path.
     */
    @Override
    public void uploadImageSuccess(ImagesUploaderResponseBean bean) {
        long userId = PreferenceUtils.getInstance(this).getUserId();
        mPresenter.bindDevice(deviceNo,
                studentName, studentId,
                mRelation,
                userId, bean.getData().get(0),
                VdsAgent.trackEditTextSilent(etPhone).toString(), schoolId);
    }

    private ConnecttingDialog mConnecttingDialog;
    @Override
    public void onDeviceBindSuccess(BindDeviceRsp bean) {
        if (bean != null && bean.getData() != null) {
            deviceId = bean.getData().getDeviceId();
            mPresenter.sendInitCommand(deviceId);
            mPresenter.sendSyncCommand(deviceId,"CONFIGURE_AND_ADDRESS");
            mPresenter.sendWhiltelistMessage(deviceId,true);
            mPresenter.pushCmdToDevice(deviceId);
            mPresenter.getStudentLocation(String.valueOf(deviceId));
            mConnecttingDialog = ConnecttingDialog.newInstance("正在设置…");
            mConnecttingDialog.show(getSupportFragmentManager(), "showConnectDialog");
            startPolling();
            mHandler.sendEmptyMessageDelayed(FORCE_COMPLETE,20 * 1000);
        }
    }

    /**
     * Stores the command id that getCommandResult polls with; until it arrives, polling rounds
     * skip the query.
     */
    @Override
    public void onSendSysCMdSuccess(PushCmdToDeviceRsp rsp) {
        if (rsp != null && rsp.getData() != null) {
            mSendSysCMdUuid = rsp.getData().getCommendResult();
        }
    }

    @Override
    public void onSendSysCMdFailed() {
        // syncSuccess stops the runnable at its next check, and removing all messages also cancels
        // FORCE_COMPLETE, so the reset dialog comes only from here.
        syncSuccess = true;
        mQuickSyncCount = 0;
        mHandler.removeCallbacksAndMessages(null);
        dismissWaitingDialog();
        showResetDeviceDialog();
    }

    @Override
    public void onGetCommandResultSuccess(PushCmdToDeviceRsp rsp) {
        // A result that is not yet successful changes nothing and polling goes on; success ends
        // both polling and the timer and goes home.
        if (rsp != null && rsp.getData() != null && rsp.getData().isSuccess()) {
            syncSuccess = true;
            mQuickSyncCount = 0;
            mHandler.removeCallbacksAndMessages(null);
            dismissWaitingDialog();
            jumpToHome();
        }
    }

    @Override
    public void onGetCommandResultFailed() {
        syncSuccess = true;
        mQuickSyncCount = 0;
        mHandler.removeCallbacksAndMessages(null);
        dismissWaitingDialog();
        showResetDeviceDialog();
    }

    @Override
    public void handleMessage(Message msg) {
        // Arrives 20 s after the bind succeeded unless success or failure has already cleared the
        // handler; stops polling and offers the reset dialog.
        if (msg.what == FORCE_COMPLETE) {
            mHandler.removeCallbacks(syncDataRunnable);
            Log.e(TAG, "handleMessage: FORCE_COMPLETE");
            dismissWaitingDialog();
            showResetDeviceDialog();
        }
    }

    private void jumpToHome() {
        // Posts DeviceChangeEvent before leaving so subscribers can react to the new binding, then
        // opens home and finishes this screen.
        EventBus.getDefault().post(new DeviceChangeEvent());
        start("/home/home");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(RelationSelectEvent event) {
        String relation = event.getRelation();
        setRelation(relation);
    }

    private void dismissWaitingDialog() {
        // Null until a bind succeeds. dismissAllowingStateLoss avoids the exception a plain
        // dismiss throws once state is saved, since these callbacks can arrive while the screen is
        // in the background.
        if (mConnecttingDialog != null) {
            mConnecttingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Checks photo, student, relation and phone in that order; the first failure shows its toast
     * and returns false. The student check also rejects the placeholder text the row shows after a
     * school change.
     */
    public boolean checkBindDeviceBtn() {
        if(TextUtils.isEmpty(headImg) && TextUtils.isEmpty(mLocalPhoto)){
            showToast("请上传学生头像");
            return false;
        }

        if (TextUtils.isEmpty(studentName) || "请选择学生".equals(studentName)) {
            showToast("请选择学生");
            return false;
        }
        if ("请选择关系".equals(mRelation)) {
            showToast("请选择关系");
            return false;
        }

        if (!AndroidUtils.isPhone(VdsAgent.trackEditTextSilent(etPhone).toString())) {
            showToast("请输入电话号码");
            return false;
        }

        return true;
    }

    /**
     * The only message code handleMessage acts on.
     */
    private static final int FORCE_COMPLETE = 100;
    private String mSendSysCMdUuid;
    private int mQuickSyncCount;
    private boolean syncSuccess;
    /**
     * Wall-clock time of the last result query; 0 before the first, so the first round queries at
     * once.
     */
    private long syncDataTime;
    private void startPolling() {
        // Resets the stop flag and round count and removes any queued run before posting, so only
        // one polling chain is alive.
        syncSuccess = false;
        mQuickSyncCount = 0;
        mHandler.removeCallbacks(syncDataRunnable);
        mHandler.post(syncDataRunnable);
    }

    /**
     * 开启新的消息机制——可以按照时间顺序执行runnable
     */
    private CommonHandler mHandler = new CommonHandler<>(this);

    private void getCommandResult() {
        // Queries only once onSendSysCMdSuccess has stored a command id.
        if (!TextUtils.isEmpty(mSendSysCMdUuid)) {
            mPresenter.getCommandResult(deviceId, mSendSysCMdUuid);
        }
    }
    private Runnable syncDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run stops if the activity is finishing or syncSuccess is set. Up to 7 rounds
            // are counted; the run after the 7th resets the count and schedules nothing more. A
            // round queries when at least 2000 ms of wall time have passed since the last query
            // (now - last + 1000 >= 3000), then reschedules at the next whole second 2 to 3 s
            // ahead: uptime 12345 gives 12345 + (3000 - 345) = 15000.
            if (isFinishing()) {
                Log.e(TAG, "activity is finishing");
                return;
            }
            if (syncSuccess) {
                Log.e(TAG, "syncSuccess");
                return;
            }

            if (mQuickSyncCount >= 7) {
                Log.e(TAG, "quick sync end");
                mQuickSyncCount = 0;
            } else {
                mQuickSyncCount++;
                Log.e(TAG, "quick sync round:"+ mQuickSyncCount);
                long interval = 3000;
                if (System.currentTimeMillis() - syncDataTime + 1000 >= interval) {
                    Log.e(TAG, "run syncDataTime: " + syncDataTime);
                    getCommandResult();
                    syncDataTime = System.currentTimeMillis();
                }
                long now = SystemClock.uptimeMillis();
                long next = now + (interval - now % 1000);
                Log.e(TAG, "now:"+now +",next:"+next+",interval:"+interval);
                mHandler.postAtTime(syncDataRunnable, next);
            }
        }
    };

    /**
     * Shown on failure or timeout; confirming leads home the same way success does.
     */
    private void showResetDeviceDialog() {
        NoticeDialog dialog = NoticeDialog.newInstance();
        dialog.setOnConfirmListener(new DialogClickListener() {
            @Override
            public void onClick() {
                jumpToHome();
            }
        });
        dialog.show(getSupportFragmentManager(),"showResetDeviceDialog");
    }
}
