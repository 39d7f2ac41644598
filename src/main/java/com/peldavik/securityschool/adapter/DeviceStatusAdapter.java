/*
 * Binds a device status row with the student's name, an online or offline label and a signal icon.
 * The signal is shown by setting the level of the image's drawable, which is chosen from the GSM
 * value through getSignalLevel when online. When offline the level is fixed at 99 and the label
 * turns red.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.DeviceModel;

public class DeviceStatusAdapter extends BaseQuickAdapter<DeviceModel, BaseViewHolder> {
    public DeviceStatusAdapter() {
        super(R.layout.item_device_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceModel item) {
        ImageView ivSignal = helper.getView(R.id.iv_device_signal);
        helper.setText(R.id.tv_student_name, item.getStudentName());
        if (item.isOnline()) {
            helper.setText(R.id.tv_device_on_line, "设备在线");
            helper.setTextColor(R.id.tv_device_on_line, Color.parseColor("#222222"));
            // The level is set on the drawable itself, so the image resource must be a level-aware
            // drawable. Otherwise setLevel has no visible effect.
            ivSignal.getDrawable().setLevel(getSignalLevel(item.getGsm()));
        } else {
            helper.setText(R.id.tv_device_on_line, "设备离线");
            helper.setTextColor(R.id.tv_device_on_line, Color.parseColor("#E93D51"));
            ivSignal.getDrawable().setLevel(99);
        }
    }

    /**
     * 0~25:一格
     * 25~50:两格
     * 50~75:三格
     * 75~100:四格
     *
     * @param gsm 信号强度
     * @return 当前显示多少格的信号
     */
    private int getSignalLevel(int gsm) {
        // Traced values: 25 gives 1, 30 gives 2, 50 gives 3, 74 gives 3 and 75 gives 4. Negative
        // values give 1, and values above 100 still give 4.
        return gsm <= 25 ? 1 : (gsm < 50 ? 2 : (gsm < 75 ? 3 : 4));
    }
}
