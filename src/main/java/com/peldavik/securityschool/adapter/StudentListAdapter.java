/*
 * Builds one card per student from its mode, name, school, protected days, alarm count, upgrade
 * state and status, with status-dependent colors. Taps on the card's action views go to the
 * adapter's child click listener. Changes to the alarm switch go to the listener set through
 * setOnCheckedChangeListener, together with the row's position. The track entry's visibility comes
 * from a stored preference read on every bind, not from the item.
 */
package com.peldavik.securityschool.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.StudentList;

public class StudentListAdapter extends BaseQuickAdapter<StudentList.DataBean, BaseViewHolder> {
    OnCheckedChangeListener mListener;

    public StudentListAdapter() {
        super(R.layout.item_student);
    }

    @Override
    protected void convert(final BaseViewHolder helper, StudentList.DataBean item) {
        String mode;
        // SMART and STANDBY map to their own labels; any other mode string falls to the tracking
        // label.
        if (item.getMode().equals("SMART")) {
            mode = "智能模式";
        } else if (item.getMode().equals("STANDBY")) {
            mode = "省电模式";
        } else {
            mode = "追踪模式";
        }
        SuperTextView modeView = helper.getView(R.id.tv_mode);

        modeView.setRightString(mode);
        helper.setText(R.id.tv_name, item.getStudentName())
                .setText(R.id.tv_school, item.getSchoolName())
                .setText(R.id.tv_name, item.getStudentName())
                .setText(R.id.tv_days, String.valueOf(item.getProtectDays()))
                .setText(R.id.tv_count, String.valueOf(item.getAlarmCount()))
                .setText(R.id.iv_totle_day, "已累计为您安全监护" + item.getProtectDays() + "天")
                .addOnClickListener(R.id.ll_alarm_location)
                .addOnClickListener(R.id.switch_alarm)
                .addOnClickListener(R.id.tv_contact)
                .addOnClickListener(R.id.tv_trail)
                .addOnClickListener(R.id.tv_update)
                .addOnClickListener(R.id.tv_mode)
                .addOnClickListener(R.id.tv_share);
        TextView tvLocation = helper.getView(R.id.tv_location);
        LinearLayout llContent = helper.getView(R.id.ll_content);
        LinearLayout llWarning = helper.getView(R.id.ll_warning);
        ImageView ivAlarmLocation = helper.getView(R.id.iv_alarm_location);

        SuperTextView trackView = helper.getView(R.id.tv_trail);
        SuperTextView tvDeviceUpgrade = helper.getView(R.id.tv_update);
        // Not upgradeable clears the label even if the upgrading flag is set; otherwise upgrading
        // takes precedence over an available update.
        if (!item.isUpgradeable()){
            tvDeviceUpgrade.setRightString("");
        }else if (item.isUpgrading()){
            tvDeviceUpgrade.setRightString("升级中");
        }else {
            tvDeviceUpgrade.setRightString("有更新");
        }
        boolean isOpen = PreferenceUtils.getInstance(mContext).getTrackStatus();
        if (isOpen) {
            trackView.setVisibility(View.VISIBLE);
        } else {
            trackView.setVisibility(View.GONE);
        }
        CompoundButton switchAlarm = helper.getView(R.id.switch_alarm);
        // The listener is cleared before setChecked, so restoring a recycled switch's state
        // reports no change for this row or the previous one; the listener is set again
        // afterwards.
        switchAlarm.setOnCheckedChangeListener(null);
        // The switch is on when the item does not ignore alarms.
        switchAlarm.setChecked(!item.isIgnoreAlarmFlag());
        switchAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the user toggles, so it reflects the row's current
                // layout position rather than its position at bind time.
                if (mListener != null)
                    mListener.OnCheckedChange(StudentListAdapter.this, buttonView, helper.getLayoutPosition(), isChecked);
            }
        });
        // Any status other than NORMAL, including null, uses the abnormal text, the alternate
        // backgrounds, red text and the other location icon.
        if ("NORMAL".equals(item.getStatus())) {
            tvLocation.setText("正常");
            llContent.setBackgroundResource(R.drawable.bg_cardview_green_conners);
            llWarning.setBackgroundResource(R.mipmap.ic_alarm_record_bg);
            ivAlarmLocation.setImageResource(R.mipmap.ic_location_green_now);
            tvLocation.setTextColor(mContext.getResources().getColor(R.color.font_green));
        } else {
            tvLocation.setText("异常");
            llContent.setBackgroundResource(R.drawable.bg_cardview_org_conners);
            llWarning.setBackgroundResource(R.mipmap.ic_alarm_record_org_bg);
            tvLocation.setTextColor(mContext.getResources().getColor(R.color.font_red));
            ivAlarmLocation.setImageResource(R.mipmap.ic_location_now);
        }
    }

    /**
     * The alarm switch of each row reports to this listener.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Callback for the alarm switch, given the adapter, the switch view, the row position and the
     * new checked state.
     */
    public interface OnCheckedChangeListener {
        void OnCheckedChange(StudentListAdapter adapter, View switchButton, int position, boolean isChecked);
    }

}
