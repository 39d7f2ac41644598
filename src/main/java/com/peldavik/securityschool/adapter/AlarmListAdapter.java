/*
 * Binds each alarm row by showing its alarm start date with the Chinese year and month markers
 * turned into slashes and the day marker dropped.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.AlarmList;

public class AlarmListAdapter extends BaseQuickAdapter<AlarmList.DataBean.RowsBean, BaseViewHolder> {
    public AlarmListAdapter() {
        super(R.layout.item_alarm);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmList.DataBean.RowsBean item) {
        // Starts empty so a row whose alarm has no start date shows blank text instead of whatever
        // text the recycled view held before.
        String convertTime = "";
        String time = item.getAlarmBeginDate();
        if(!TextUtils.isEmpty(time)){
            // A value shaped like "Y年M月D日" becomes "Y/M/D".
            convertTime = time.replace("年","/").replace("月","/").replace("日","");
        }
        helper.setText(R.id.tv_time,convertTime);

    }
}
