/*
 * Shows a list of students and reports the tapped one to a listener. setData copies the students
 * into a field that initView hands to the adapter, so it must be called before the view is built;
 * the list is not saved in the arguments, so a re-created dialog shows no rows.
 */
package com.peldavik.securityschool.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.SelectStudentAdapter;
import com.peldavik.securityschool.bean.StudentList;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentDialog extends BaseDialog {
    @BindView(R.id.rv_select_student)
    RecyclerView recyclerView;

    private List<StudentList.DataBean> mStudentList = new ArrayList<>();
    Listener mSelectListener;

    public static SelectStudentDialog newInstance() {
        SelectStudentDialog fragment = new SelectStudentDialog();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_select_student_for_watch;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SelectStudentAdapter adapter = new SelectStudentAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mStudentList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Closes before reporting, and closes even when no listener is set.
                dismissAllowingStateLoss();
                if (mSelectListener != null) {
                    // Guards against a position past the end of the copied list; in that case
                    // nothing is reported.
                    if (mStudentList != null && mStudentList.size() > position) {
                        mSelectListener.onClick(mStudentList.get(position));
                    }
                }
            }
        });
    }

    public void setData(List<StudentList.DataBean> studentList) {
        mStudentList.clear();
        mStudentList.addAll(studentList);
    }

    public interface Listener {
        void onClick(StudentList.DataBean student);
    }

    /**
     * Kept only in a field, so it must be set again on each new instance.
     */
    public void setSelectListener(Listener listener) {
        mSelectListener = listener;
    }
}
