/*
 * Builds and submits a student leave request. On start the presenter loads the user's students;
 * choosing a student fetches that student's approving teacher, while the leave-type picker, the
 * start and end half-day pickers and the reason field fill in the rest. The text, student, type,
 * date and teacher callbacks each call enableCommitButton, so the submit button's state follows
 * the latest input. On submit, attached photos are compressed and uploaded first, and the upload
 * callback sends the request; with no photos the request is sent at once. The presenter is created
 * and attached in initUi, used by initData, and detached and nulled in onDestroy.
 */
package com.peldavik.securityschool.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.LeaveTeacherInfo;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.contract.LeaveCommitContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.LeaveCommitPresenter;
import com.peldavik.securityschool.utils.CompressPhotoUtils;
import com.peldavik.securityschool.view.TimePickerView.NewOnTimeSelectListener;
import com.peldavik.securityschool.view.TimePickerView.NewTimePickerBuilder;
import com.peldavik.securityschool.view.TimePickerView.NewTimePickerView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 请假申请
 */
@Route(path = "/leave/add")
public class LeaveAddActivity extends BaseTopBarActivity implements LeaveCommitContract.View, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {
    /**
     * Photo grid. On submit, its getData list decides whether images are compressed and uploaded
     * before the request is sent.
     */
    @BindView(R.id.layout_select_photo)
    BGASortableNinePhotoLayout layoutSelectPhoto;//图片选择框
    @BindView(R.id.stv_students)
    SuperTextView stvStudents;//请假学生
    @BindView(R.id.stv_leave_type)
    SuperTextView stvLeaveType;
    @BindView(R.id.stv_student_leave_start)
    SuperTextView stvStartDate;
    @BindView(R.id.stv_student_leave_end)
    SuperTextView stvEndDate;
    @BindView(R.id.iv_approve_avatar)
    ImageView ivApproveAvatar;//审批人头像
    @BindView(R.id.tv_approve_name)
    TextView tvApproveName;//审批人名称
    @BindView(R.id.et_leave_reason)
    AppCompatEditText etLeaveReason;//请假事由
    @BindView(R.id.btn_commit)
    Button btnCommit;//提交请假申请
    @BindView(R.id.tv_leave_reason)
    TextView tvLeaveReason;//请假事由
    /**
     * Name of the chosen student. Only enableCommitButton reads it, as a non-empty check.
     */
    private String selectStudent;//请假申请所选学生
    private LeaveCommitPresenter<LeaveAddActivity> mPresenter;
    /**
     * mStudentItems, mStudentIds and mSchoolIds are parallel arrays filled by getStudentsSuccess,
     * and the same index refers to the same student. mStudentItems stays null until that callback,
     * so the pickers refuse to open before then.
     */
    private String[] mStudentItems;
    private HashMap<Integer, String> mStudents;
    private long[] mStudentIds;
    private long[] mSchoolIds;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * Index into the parallel student arrays that is used at commit time. It starts at 0.
     */
    private int which_student = 0;
    private int which_leave_type = 0;
    /**
     * Days are held as yyyy-MM-dd strings, and times hold the picker's half-day code. On submit,
     * "上午" maps to MORNING and any other code maps to AFTERNOON. All four stay null until picked.
     */
    private String startDay, endDay;
    private String startTime, endTime;
    /**
     * Request codes that tell the permission callback and the two activity results apart.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    /**
     * Scratch values overwritten on every compareDate call.
     */
    private Date startTimeDate, endTimeDate;
    private String desc;
    /**
     * Order matters: index 0 maps to PERSONAL_LEAVE and any other index to SICK_LEAVE.
     */
    private String[] mLeaveTypeItems = new String[]{"事假", "病假"};
    /**
     * Approver id. A value of 0 means no approver is loaded yet and keeps the submit button
     * disabled.
     */
    private long teacherId;
    private String mLeaveType;//申请假期类型
    /**
     * Read from preferences in initUi. It is used both to fetch students and as a commit argument.
     */
    private long userId;

    /**
     * Stores the reason text on every change. Clearing the field makes desc empty, which disables
     * the button again.
     */
    @OnTextChanged(value = R.id.et_leave_reason, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void textChanged(CharSequence s, int start, int before, int count) {
        desc = s.toString();
        enableCommitButton();
    }

    /**
     * 选择请假学生
     */
    private void showStudentSingleChoiceDialog() {
        if (mStudentItems == null) {
            showToast("未获取到学生");
            return;
        }
        // Preselects the previously chosen student in the dialog.
        final int checkedIndex = which_student;
        QMUIDialog dialog = new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checkedIndex)
                .addItems(mStudentItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectStudent = mStudentItems[which];
                        stvStudents.setRightString(mStudentItems[which]);
                        stvStudents.setRightTextColor(R.color.black222);
                        which_student = which;
                        // teacherId is cleared before the new approver is requested, so the button
                        // stays disabled until getTeacherSuccess returns the approver for this
                        // student.
                        teacherId = 0;
                        mPresenter.getTeacher(mSchoolIds[which], mStudentIds[which]);
                        enableCommitButton();
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle);
        dialog.show();
    }

    /**
     * 假期类型选择框
     */
    private void showLeaveTypeSingleChoiceDialog() {
        final int checkedIndex = which_leave_type;
        QMUIDialog dialog = new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checkedIndex)
                .addItems(mLeaveTypeItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stvLeaveType.setRightString(mLeaveTypeItems[which]);
                        stvLeaveType.setRightTextColor(R.color.black222);
                        which_leave_type = which;
                        // Same index-to-code mapping as the picker used in click.
                        if (which == 0) {
                            mLeaveType = "PERSONAL_LEAVE";
                        } else {
                            mLeaveType = "SICK_LEAVE";
                        }
                        enableCommitButton();
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle);
        dialog.show();
    }

    @OnClick({R.id.btn_commit, R.id.stv_student_leave_start, R.id.stv_student_leave_end, R.id.stv_students, R.id.stv_leave_type})
    public void click(final View view) {
        switch (view.getId()) {
            case R.id.btn_commit://提交请假申请
                List<String> images;
                // With photos, compression runs with a callback and the result is uploaded. The
                // commit then happens later, in uploadImageSuccess, not here.
                if (layoutSelectPhoto.getData() != null && layoutSelectPhoto.getData().size() != 0) {
                    CompressPhotoUtils compressPhotoUtils = new CompressPhotoUtils();
                    compressPhotoUtils.CompressPhoto(this, layoutSelectPhoto.getData(), new CompressPhotoUtils.CompressCallBack() {
                        @Override
                        public void success(List<String> list) {
                            // mPresenter is set to null in onDestroy, so compression that finishes
                            // after the screen closes skips the upload.
                            if (mPresenter != null) {
                                mPresenter.uploadImage(list);
                            }
                        }
                    });
                } else {
                    // Without photos the request is committed immediately with an empty image
                    // list. Student and school ids come from the arrays at which_student.
                    images = new ArrayList<>();
                    mPresenter.commit(endDay, endTime.equals("上午") ? "MORNING" : "AFTERNOON", images, mLeaveType, userId, desc, mSchoolIds[which_student], startDay, startTime.equals("上午") ? "MORNING" : "AFTERNOON", mStudentIds[which_student], teacherId);
                }

                break;
            case R.id.stv_student_leave_end://设置结束假期
                hideKeyboard();
                // The current time is passed as the picker's lower range bound, so no earlier
                // moment is offered.
                Calendar calendar_end = Calendar.getInstance();
                calendar_end.setTimeInMillis(System.currentTimeMillis());
                NewTimePickerView timePicker2 = new NewTimePickerBuilder(LeaveAddActivity.this, new NewOnTimeSelectListener() {
                    //时间选择后回调
                    @Override
                    public void onTimeSelect(Date data, String code, View v) {
                        // Passing an empty startDay makes compareDate use the stored this.startDay
                        // and this.startTime, and the " " argument is ignored. If no start has
                        // been picked yet, any end is accepted. Example: with start and end on the
                        // same day, a start of 下午 (2) and an end of 上午 (1) fail because 1 < 2, so
                        // the toast is shown and nothing is stored.
                        if (startDay == null || compareDate("", " ", DateUtils.formatDate(data, "yyyy-MM-dd"), code)) {
                            endDay = DateUtils.formatDate(data, "yyyy-MM-dd");
                            endTime = code;
                            stvEndDate.getRightTextView().setText(UiTools.getSpannableColor(endDay + " " + code, getResources().getColor(R.color.black222), 0, (endDay + " " + code).length()));
                            enableCommitButton();
                        } else {
                            showToast("结束时间必须大于起始时间");
                        }
                    }
                })

                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setCancelColor(getResources().getColor(R.color.font_org))
                        .setSubmitColor(getResources().getColor(R.color.font_org))
                        .setRangDate(calendar_end, null)
                        .setType(new boolean[]{true, true, true, true, false, false})
                        .build();
                timePicker2.show();
                break;
            case R.id.stv_student_leave_start://设置开始假期
                hideKeyboard();
                // The same lower bound of "now" applies to the start picker.
                Calendar calendar_start = Calendar.getInstance();
                calendar_start.setTimeInMillis(System.currentTimeMillis());
                NewTimePickerView timePicker = new NewTimePickerBuilder(LeaveAddActivity.this, new NewOnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date data, String code, View v) {
                        // Passing a null endDay makes compareDate use the stored end, so the order
                        // is only checked once an end exists.
                        if (endDay == null || compareDate(DateUtils.formatDate(data, "yyyy-MM-dd"), code, null, "")) {
                            startDay = DateUtils.formatDate(data, "yyyy-MM-dd");
                            startTime = code;
                            stvStartDate.getRightTextView().setText(UiTools.getSpannableColor(startDay + " " + code, getResources().getColor(R.color.black222), 0, (startDay + " " + code).length()));
                            enableCommitButton();
                        } else {
                            showToast("结束时间必须大于起始时间");
                        }
                    }
                })

                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setCancelColor(getResources().getColor(R.color.font_org))
                        .setSubmitColor(getResources().getColor(R.color.font_org))
                        .setRangDate(calendar_start, null)
                        .setType(new boolean[]{true, true, true, true, false, false})
                        .build();
                timePicker.show();
                break;
            case R.id.stv_students:
                // The student arrays arrive asynchronously, so the picker cannot open until
                // getStudentsSuccess has run.
                if (mStudentItems == null) {
                    showToast("未获取到学生");
                    return;
                }
                hideKeyboard();
                // Copies the names into a list because the options picker takes a List.
                final List<String> listStudent = new ArrayList<>();
                for (int i = 0; i < mStudentItems.length; i++) {
                    listStudent.add(mStudentItems[i]);
                }
                OptionsPickerView pvOptionsStudent = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        selectStudent = mStudentItems[options1];
                        stvStudents.getRightTextView().setText(UiTools.getSpannableColor(mStudentItems[options1], getResources().getColor(R.color.black222), 0, mStudentItems[options1].length()));
                        which_student = options1;
                        // The approver is reset and refetched for the newly chosen student, just
                        // as in the dialog path.
                        teacherId = 0;
                        mPresenter.getTeacher(mSchoolIds[options1], mStudentIds[options1]);
                        enableCommitButton();
                    }
                }).setTitleBgColor(getResources().getColor(R.color.white))
                        .setCancelColor(getResources().getColor(R.color.font_org))
                        .setSubmitColor(getResources().getColor(R.color.font_org))
                        .build();
                pvOptionsStudent.setPicker(listStudent);//添加数据
                pvOptionsStudent.show();
                break;
            case R.id.stv_leave_type:
                hideKeyboard();
                // List positions must match the mapping below: 0 is personal leave and 1 is sick
                // leave.
                final List<String> list = new ArrayList<>();
                list.add("事假");
                list.add("病假");
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        if (options1 == 0) {
                            mLeaveType = "PERSONAL_LEAVE";
                        } else {
                            mLeaveType = "SICK_LEAVE";
                        }
                        stvLeaveType.getRightTextView().setText(UiTools.getSpannableColor(list.get(options1), getResources().getColor(R.color.black222), 0, list.get(options1).length()));
                        enableCommitButton();
                    }
                }).setTitleBgColor(getResources().getColor(R.color.white))
                        .setCancelColor(getResources().getColor(R.color.font_org))
                        .setSubmitColor(getResources().getColor(R.color.font_org))
                        .build();
                pvOptions.setPicker(list);//添加数据
                pvOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * 比较开始结束日期
     *
     * @param startDay  开始日期
     * @param startTime 开始时间
     * @param endDay    结束日期
     * @param endTime   结束时间
     * @return 结束时间不早于开始时间，日期解析失败时也为 true
     */
    public boolean compareDate(String startDay, String startTime, String endDay, String endTime) {
        // Starts as true, so a parse failure returns true and the date is accepted. For example, a
        // null stored day makes parse throw, and the catch block returns this value.
        boolean isEndDayBig = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
        String timeStartTemp, timeEndTemp;
        try {
            // An empty argument selects the stored field; callers pass an empty value for
            // whichever side they are not changing.
            if (AndroidUtils.isEmpty(startDay)) {
                startTimeDate = sdfStart.parse(this.startDay);//已设置过开始时间
                timeStartTemp = this.startTime;
            } else {
                startTimeDate = sdfStart.parse(startDay);//修改了开始时间
                timeStartTemp = startTime;
            }
            if (AndroidUtils.isEmpty(endDay)) {
                endTimeDate = sdfStart.parse(this.endDay);//已设置过结束时间
                timeEndTemp = this.endTime;
            } else {
                endTimeDate = sdf.parse(endDay);//修改了结束时间
                timeEndTemp = endTime;
            }
        } catch (Exception e) {
            return isEndDayBig;
        }
        // Both dates are parsed without a time of day, so equal days fall through to the half-day
        // comparison.
        if (endTimeDate.getTime() > startTimeDate.getTime()) {//先比较日期
            isEndDayBig = true;
        } else if (endTimeDate.getTime() == startTimeDate.getTime()) {
            // 上午 counts as 1 and any other code as 2, and the end must be at least the start.
            // Example: on the same day, 上午 to 下午 gives 2 ≥ 1, which is true; 上午 to 上午 gives 1 ≥ 1,
            // which is also true, so a single half-day leave is allowed.
            int startType = timeStartTemp.equals("上午") ? 1 : 2;
            int endType = timeEndTemp.equals("上午") ? 1 : 2;
            isEndDayBig = endType >= startType;
        } else {
            isEndDayBig = false;
        }
        return isEndDayBig;
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View v) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_leave_add;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("请假申请");
        // The labels are styled before the presenter is created. mPresenter must exist before
        // initData calls getStudents.
        initView();
        layoutSelectPhoto.setDelegate(this);
        mPresenter = new LeaveCommitPresenter<>();
        mPresenter.onAttach(this);
        userId = PreferenceUtils.getInstance(this).getUserId();
    }

    private void initView() {
        // Colors only the range 0 to 1, the leading asterisk, to mark each field as required.
        stvStudents.getLeftTextView().setText(UiTools.getSpannableColor("* 选择学生", getResources().getColor(R.color.font_org), 0, 1));
        stvLeaveType.getLeftTextView().setText(UiTools.getSpannableColor("* 请假类型", getResources().getColor(R.color.font_org), 0, 1));
        stvStartDate.getLeftTextView().setText(UiTools.getSpannableColor("* 开始时间", getResources().getColor(R.color.font_org), 0, 1));
        stvEndDate.getLeftTextView().setText(UiTools.getSpannableColor("* 结束时间", getResources().getColor(R.color.font_org), 0, 1));
        tvLeaveReason.setText(UiTools.getSpannableColor("* 请假事由", getResources().getColor(R.color.font_org), 0, 1));
    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void initData() {
        // The result arrives asynchronously in getStudentsSuccess.
        mPresenter.getStudents(userId);
    }

    @Override
    public void commitSuccess(BaseBean message) {
        showToast("提交成功");
        // Closes the screen after a successful submission.
        finish();
    }

    @Override
    public void exit() {

    }

    @Override
    public void getStudentsSuccess(StudentList message) {
        // Sizes all three arrays from the same response list so their indexes stay aligned. An
        // empty list gives zero-length but non-null arrays, which passes the null guards.
        mStudentItems = new String[message.getData().size()];
        mStudentIds = new long[message.getData().size()];
        mSchoolIds = new long[message.getData().size()];
        for (int i = 0; i < message.getData().size(); i++) {
            mStudentItems[i] = message.getData().get(i).getStudentName();
            mStudentIds[i] = message.getData().get(i).getStudentId();
            mSchoolIds[i] = message.getData().get(i).getSchoolId();
        }
    }

    @Override
    public void getTeacherSuccess(LeaveTeacherInfo message) {
        // If the response has no data, teacherId keeps the 0 set on selection. The button is still
        // re-evaluated and stays disabled.
        if (message != null && message.getData() != null) {
            // An empty portrait falls back to the bundled image; otherwise Glide loads the
            // portrait with a circle crop.
            if (TextUtils.isEmpty(message.getData().getPortrait())) {
                ivApproveAvatar.setImageResource(R.mipmap.img_laoshi2);
            } else {
                Glide.with(this).load(message.getData().getPortrait()).apply(RequestOptions.circleCropTransform()).into(ivApproveAvatar);
            }
            tvApproveName.setText(message.getData().getOperatorName());
            teacherId = message.getData().getOperatorId();
        }
        enableCommitButton();
    }

    @Override
    public void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean) {
        // Second half of the photo path: the uploaded image data replaces the local paths. Every
        // other argument is read now, so edits made during the upload are included.
        mPresenter.commit(endDay, endTime.equals("上午") ? "MORNING" : "AFTERNOON", imagesUploaderResponseBean.getData(), mLeaveType, userId, desc, mSchoolIds[which_student], startDay, startTime.equals("上午") ? "MORNING" : "AFTERNOON", mStudentIds[which_student], teacherId);
    }

    /**
     * 点击加号
     */
    @Override
    public void onClickAddNinePhotoItem(final BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Tapping the add tile goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        //点击删除
        layoutSelectPhoto.removeItem(position);
    }

    /**
     * 点击照片
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

        // Opens a preview of the current photos; the selection it returns replaces the grid
        // contents in onActivityResult.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(layoutSelectPhoto.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * EasyPermissions calls this method again once the permissions for request code 0 are granted,
     * so the picker opens right after the grant.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "PickerTakePhoto");

            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(layoutSelectPhoto.getMaxItemCount() - layoutSelectPhoto.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the grid unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                if (layoutSelectPhoto != null) {
                    // New picks are appended to the photos already in the grid.
                    layoutSelectPhoto.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
                }
            } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW && layoutSelectPhoto != null) {
                // The preview result replaces the whole list, so photos deselected there are
                // removed.
                layoutSelectPhoto.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            }
        }
    }

    /**
     * The button stays disabled with a gray background until a student, its approver, a leave type,
     * a reason, a start half-day and an end half-day are all set. Every setter calls this again so the state
     * follows the latest input.
     */
    private void enableCommitButton() {
        // The days are not checked directly: startDay is stored together with startTime, and
        // endDay together with endTime, so a non-empty time implies the day is set.
        if (TextUtils.isEmpty(selectStudent) ||
                teacherId == 0 ||
                TextUtils.isEmpty(mLeaveType) ||
                TextUtils.isEmpty(desc) ||
                TextUtils.isEmpty(startTime) ||
                TextUtils.isEmpty(endTime)) {

            btnCommit.setEnabled(false);
            // The gray background goes with the disabled state, and selector_btn goes with the
            // enabled one.
            Drawable drawable = getResources().getDrawable(R.drawable.bg_btn_gray_conners);
            btnCommit.setBackgroundDrawable(drawable);

        } else {
            btnCommit.setEnabled(true);
            btnCommit.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and then nulling the presenter makes late callbacks, such as compression
        // success, find it null and do nothing.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            this.mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
