/*
 * Binds a school choice row with the school's name and its district as the subtitle.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.SchoolListBean;

public class DeviceBindSchoolListAdapter extends BaseQuickAdapter<SchoolListBean.DataBean.RowsBean, BaseViewHolder> {
    public DeviceBindSchoolListAdapter() {
        super(R.layout.item_school_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolListBean.DataBean.RowsBean item) {
        helper.setText(R.id.tv_school_name, item.getSchoolName());
        helper.setText(R.id.tv_desc, item.getDistrict());
    }
}
