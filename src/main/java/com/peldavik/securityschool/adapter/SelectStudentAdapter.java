/*
 * Binds each student list item to the item_select_student_for_watch layout, filling in only the
 * student's name.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.StudentList;

public class SelectStudentAdapter extends BaseQuickAdapter<StudentList.DataBean, BaseViewHolder> {
    public SelectStudentAdapter() {
        super(R.layout.item_select_student_for_watch);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentList.DataBean item) {
        helper.setText(R.id.tv_student_name, item.getStudentName());
    }
}
