/*
 * Binds each student list item to the item_step_student layout, showing only the student's name;
 * it uses the same data type as the selection list.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.StudentList;

public class StepStudentListAdapter extends BaseQuickAdapter<StudentList.DataBean, BaseViewHolder> {

    public StepStudentListAdapter() {
        super(R.layout.item_step_student);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentList.DataBean item) {
        helper.setText(R.id.tv_student_name, item.getStudentName());
    }
}
