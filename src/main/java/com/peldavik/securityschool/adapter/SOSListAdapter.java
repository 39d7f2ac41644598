/*
 * Shows each alert row with its creation time reformatted to month/day and time, and the student
 * name in brackets before the message. A title is chosen from the warning type.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.SOSList;

import java.text.ParseException;

public class SOSListAdapter extends BaseQuickAdapter<SOSList.DataBean.RowsBean, BaseViewHolder> {
    public SOSListAdapter() {
        super(R.layout.item_sos);
    }

    @Override
    protected void convert(BaseViewHolder helper, SOSList.DataBean.RowsBean item) {
        // The source time must match yyyy-MM-dd HH:mm:ss; on ParseException neither the time nor
        // the content text is set, and only a stack trace is printed.
        try {
            String s = DateUtils.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss");
            helper.setText(R.id.tv_time, s)
                    .setText(R.id.tv_content, "【" + item.getStudentName() + "】" + item.getContent());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getType(helper, item.getWarningType());

    }

    private void getType(BaseViewHolder helper, String type) {
        if (!TextUtils.isEmpty(type)) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            // Only SOS and POWER set a title; any other value, or an empty type, leaves the title
            // text unchanged.
            switch (type) {
                case "SOS":
                    tvTitle.setText("SOS求助");
                    break;
                case "POWER":
                    tvTitle.setText("低电量报警");
                    break;
            }
        }
    }
}
