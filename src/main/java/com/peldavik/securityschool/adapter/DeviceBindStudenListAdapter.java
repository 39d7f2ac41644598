/*
 * Binds a student choice row with the student's name and the guardian name, which is prefixed by
 * the "监护人:" label.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.StudentListBean;

public class DeviceBindStudenListAdapter extends BaseQuickAdapter<StudentListBean.DataBean, BaseViewHolder> {
    public DeviceBindStudenListAdapter() {
        super(R.layout.item_student_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentListBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getStudentName())
                .setText(R.id.tv_parent_name, "监护人:"+item.getGuardian());
    }
}
