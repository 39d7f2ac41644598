/*
 * Shows a single leave request, loaded by the id passed in the intent, and lets the user cancel it
 * or reload after a network failure. initUi reads the id and the stored user id and attaches a
 * LeaveDetailPresenter, and initData asks it for the record. The presenter answers through
 * setData, setDataCancel or networkError, which switch between the detail scroll view and the
 * no-network layout. setData fills in the parent, teacher and student names, portraits, dates,
 * leave type, approval status and comment, and builds a row of thumbnails that each open a
 * full-screen preview. onDestroy detaches the presenter.
 */
package com.peldavik.securityschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.LeaveDetailResponseBean;
import com.peldavik.securityschool.contract.LeaveDetailContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.LeaveDetailPresenter;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/leave/detail")
public class LeaveDetailActivity extends BaseTopBarActivity implements LeaveDetailContract.View {
    /**
     * Leave record id from the "id" intent extra; used for loading, reloading and cancelling.
     */
    String id;
    /**
     * Current user's id from preferences, sent along with a cancel request.
     */
    long userId;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_avatar)
    TextView tvAvatar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_parent_status)
    TextView tvParentStatus;
    @BindView(R.id.tv_parent_name)
    TextView tvParentName;
    @BindView(R.id.iv_parent_avatar)
    ImageView ivParentAvatar;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.rv_photos)
    NineGridImageView nineGridImageView;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.iv_teacher_avatar)
    ImageView ivTeacherAvatar;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_approve_time)
    TextView tvApproveTime;
    @BindView(R.id.tv_approve_comment)
    TextView tvApproveComment;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.sc_leave_detail)
    ScrollView scLeaveDetail;
    /**
     * Adapter for a NineGridImageView: each item is a URL loaded with Glide, and tapping one opens
     * the photo preview at that index over all items.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected ImageView generateImageView(Context context) {
            // Keeps the grid's default image view creation.
            return super.generateImageView(context);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            Glide.with(mContext)
                    .load(s)
                    .into(imageView);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            //跳转到图片浏览Activity
            ArrayList<String> datas = new ArrayList<>(list);
            Intent photoPickerPreviewIntent = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                    .previewPhotos(datas)    // 当前预览的图片路径集合
                    .currentPosition(index)    // 当前预览图片的索引
                    .build();
            mContext.startActivity(photoPickerPreviewIntent);
        }
    };
    /**
     * Set in initUi and cleared in onDestroy; all data requests go through it.
     */
    private LeaveDetailPresenter<LeaveDetailActivity> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_leave_detail;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("请假详情");
        // Null when the extra is absent; the null is then passed on to the presenter.
        id = getIntent().getStringExtra("id");
        // Read once here so that a later cancel does not hit preferences again.
        userId = PreferenceUtils.getInstance(this).getUserId();
        mPresenter = new LeaveDetailPresenter<>();
        mPresenter.onAttach(this);
    }

    @Override
    protected void initData() {
        // The result arrives later through setData, or through networkError on failure.
        mPresenter.getData(id);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {
        // The top bar's right action opens the "/leave/add" route.
        start("/leave/add");
    }

    @Override
    public void setData(LeaveDetailResponseBean leaveDetailResponseBean) {
        // A null response or payload leaves the screen exactly as it was, including a visible
        // no-network layout.
        if (leaveDetailResponseBean == null || leaveDetailResponseBean.getData() == null)
            return;
        // A successful load hides the no-network layout and shows the details.
        llNonet.setVisibility(View.GONE);
        scLeaveDetail.setVisibility(View.VISIBLE);
        //家长
        tvAvatar.setText(AndroidUtils.getText(leaveDetailResponseBean.getData().getParentName()));
        // Appends the relation suffix to the parent's name, e.g. relation "MOTHER" for student
        // "Li" adds "(Li妈妈)"; an empty or unknown relation adds nothing.
        tvParentName.setText(leaveDetailResponseBean.getData().getParentName() + getRelationStatus(leaveDetailResponseBean.getData().getStudentName(), leaveDetailResponseBean.getData().getRelation()));
        // An empty portrait URL shows the default portrait resource; otherwise Glide loads the URL
        // cropped to a circle. The parent portrait fills both ivAvatar and ivParentAvatar.
        if (TextUtils.isEmpty(leaveDetailResponseBean.getData().getParentPortrait()))
            ivAvatar.setImageResource(R.mipmap.ic_info_portrait);
        else
            Glide.with(this)
                    .load(leaveDetailResponseBean.getData().getParentPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivAvatar);

        //老师
        if (TextUtils.isEmpty(leaveDetailResponseBean.getData().getTeacherPortrait()))
            ivTeacherAvatar.setImageResource(R.mipmap.ic_info_portrait);
        else
            Glide.with(this)
                    .load(leaveDetailResponseBean.getData().getTeacherPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivTeacherAvatar);

        //家长
        if (TextUtils.isEmpty(leaveDetailResponseBean.getData().getParentPortrait()))
            ivParentAvatar.setImageResource(R.mipmap.ic_info_portrait);
        else
            Glide.with(this)
                    .load(leaveDetailResponseBean.getData().getParentPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivParentAvatar);

        tvPerson.setText(AndroidUtils.getText(leaveDetailResponseBean.getData().getStudentName()));
        // Sets the leave type label from the type code.
        getTypeStatus(leaveDetailResponseBean.getData().getType());

        // A ParseException skips every remaining line in this block, e.g. if the start time fails,
        // the begin, end and approval times keep their previous text. The reply time shows the
        // apply time.
        try {
            tvReplyTime.setText(AndroidUtils.getText(DateUtils.convertDateFromChina(leaveDetailResponseBean.getData().getApplyTime())));
            tvApplyTime.setText(AndroidUtils.getText(DateUtils.convertDateFromChina(leaveDetailResponseBean.getData().getApplyTime())));
            tvBeginTime.setText(AndroidUtils.getText(DateUtils.convertDateFromChina(leaveDetailResponseBean.getData().getStartTime())));
            tvEndTime.setText(AndroidUtils.getText(DateUtils.convertDateFromChina(leaveDetailResponseBean.getData().getEndTime())));
            tvApproveTime.setText(AndroidUtils.getText(DateUtils.convertDateFromChina(leaveDetailResponseBean.getData().getApprovalTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // AndroidUtils.getText is applied to each server value before display.
        tvReason.setText(AndroidUtils.getText(leaveDetailResponseBean.getData().getReason()));
        //老师
        tvTeacherName.setText(AndroidUtils.getText(leaveDetailResponseBean.getData().getTeacherName()));
        // Sets the status text and whether the cancel action is shown.
        getReasonStatus(leaveDetailResponseBean.getData().getStatus());
        tvApproveComment.setText(AndroidUtils.getText(leaveDetailResponseBean.getData().getApprovalComment()));

        // Fixed label for the parent's step in the approval flow.
        tvParentStatus.setText("发起申请");
        //图片
        tvPic.setVisibility(leaveDetailResponseBean.getData().getImages() != null && leaveDetailResponseBean.getData().getImages().size() > 0 ? View.VISIBLE : View.GONE);
        // With at least one image, both the label and the image row are shown and filled; with a
        // null or empty list both are hidden.
        if (leaveDetailResponseBean.getData().getImages() != null && leaveDetailResponseBean.getData().getImages().size() > 0) {
            tvPic.setVisibility(View.VISIBLE);
            llImg.setVisibility(View.VISIBLE);
            showImage(leaveDetailResponseBean.getData().getImages());
        } else {
            tvPic.setVisibility(View.GONE);
            llImg.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the row first so that a reload does not append a second set of thumbnails. Each
     * thumbnail is square, with both sides set to llImg's height at the moment of the call, plus a
     * left margin from R.dimen.x20.
     */
    private void showImage(List<String> images) {
        llImg.removeAllViews();
        int sp_10_margin = mContext.getResources().getDimensionPixelSize(R.dimen.x20);
        int sp_80_imgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.x80);
        ImageView imageView;
        // Shared by every click listener and fully filled by the end of the loop, so any tap
        // previews all images.
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Final copy of the loop index, captured by the listener as the preview's starting
            // position.
            final int position = i;
            imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llImg.getHeight(), llImg.getHeight());
            params.leftMargin = sp_10_margin;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            list.add(images.get(i));
            Glide.with(mContext).load(images.get(i)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is reported to VdsAgent before the preview is opened.
                    VdsAgent.onClick(this, v);
                    Intent photoPickerPreviewIntent = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                            .previewPhotos(list)    // 当前预览的图片路径集合
                            .currentPosition(position)    // 当前预览图片的索引
                            .build();
                    mContext.startActivity(photoPickerPreviewIntent);
                }
            });
            llImg.addView(imageView);
        }
    }

    @Override
    public void setDataCancel(BaseBean data) {
        // Code 0 means the cancel succeeded: a toast is shown and the screen closes. A null
        // response or any other code shows a failure toast and stays.
        if (data != null && data.getCode() == 0) {
            showToast("撤销成功");
            finish();
        } else {
            showToast("撤销失败");
        }
    }

    @Override
    public void networkError() {
        // Shows the no-network layout, whose reload action calls the presenter again.
        llNonet.setVisibility(View.VISIBLE);
        scLeaveDetail.setVisibility(View.GONE);
    }

    /**
     * Maps "PERSONAL_LEAVE" and "SICK_LEAVE" to their labels; an empty code clears the text, and
     * an unknown code leaves it unchanged.
     */
    private void getTypeStatus(String status) {
        if (AndroidUtils.isEmpty(status))
            tvType.setText("");
        else {
            switch (status) {
                case "PERSONAL_LEAVE":
                    tvType.setText("事假");
                    break;
                case "SICK_LEAVE":
                    tvType.setText("病假");
                    break;
                default:
                    break;
            }
        }
    }

    private void getReasonStatus(String status) {
        Log.e("hmf", "getReasonStatus: " + status);
        // An empty status leaves both the status text and the cancel button's visibility
        // unchanged.
        if (TextUtils.isEmpty(status))
            return;
        switch (status) {
            // Only a request still awaiting approval shows the cancel action; passed and rejected
            // requests hide it.
            case "AWAIT_APPROVAL":
                tvStatus.setText("审批中");
                tvCancel.setVisibility(View.VISIBLE);
                break;
            case "PASSED":
                tvStatus.setText("已通过");

                tvCancel.setVisibility(View.GONE);
                break;
            case "NOT_PASSED":
                tvStatus.setText("未通过");
                tvCancel.setVisibility(View.GONE);
                break;
            // An unknown status code changes nothing.
            default:
                break;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_reload})
    public void onViewClicked(View view) {
        // Cancel sends the record id and user id, and its answer comes back through setDataCancel.
        // Reload requests the same record again.
        switch (view.getId()) {
            case R.id.tv_cancel:
                mPresenter.getDataCancel(id, userId);
                break;
            case R.id.tv_reload:
                mPresenter.getData(id);
                break;
            default:
                break;
        }
    }

    /**
     * Builds "(student + relative label)" for a known relation code, e.g. "GRANDMA" gives "(" +
     * student + "奶奶)"; an empty or unknown code gives "".
     */
    private String getRelationStatus(String student, String relation) {
        String relationText = "";
        if (TextUtils.isEmpty(relation))
            return "";
        switch (relation) {
            case "FATHER":
                relationText = "(" + student + "爸爸)";
                break;
            case "MOTHER":
                relationText = "(" + student + "妈妈)";
                break;
            case "GRANDPA":
                relationText = "(" + student + "爷爷)";
                break;
            case "GRANDMA":
                relationText = "(" + student + "奶奶)";
                break;
            case "GRANDFATHER":
                relationText = "(" + student + "外公)";
                break;
            case "GRANDMOTHER":
                relationText = "(" + student + "外婆)";
                break;
            case "OTHER":
                relationText = "(" + student + "家长)";
                break;
            default:
                break;
        }
        return relationText;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this view. Nulling the field prevents
        // further use once the screen is gone.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
