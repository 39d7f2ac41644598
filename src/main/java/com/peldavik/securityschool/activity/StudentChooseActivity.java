/*
 * Lets the user look up students of one school by name and returns the chosen student to the
 * calling activity. Each keystroke cancels any queued MSG_SEARCH message on mHandler and posts a
 * new one delayed by 300 ms. handleMessage turns that message into search, which asks
 * StudentListPresenter for matches. Results arrive in onGetSucc and replace the adapter data. A
 * row tap ends the activity with RESULT_OK and the student's name, guardian and id as extras.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.CommonHandler;
import com.peldavik.securityschool.IHandler;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.DeviceBindStudenListAdapter;
import com.peldavik.securityschool.bean.StudentListBean;
import com.peldavik.securityschool.contract.StudentListContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.StudentListPresenter;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/student/list")
public class StudentChooseActivity extends BaseActivity implements StudentListContract.View,
        BaseQuickAdapter.OnItemClickListener, IHandler {
    private static final String TAG = StudentChooseActivity.class.getSimpleName();
    /**
     * Message code for the pending search; onTextChanged keeps at most one of these queued.
     */
    private static final int MSG_SEARCH = 100;
    @BindView(R.id.edit_student)
    EditText editStudent;
    @BindView(R.id.rv_student_list)
    RecyclerView rvStudentList;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private CommonHandler mHandler = new CommonHandler(this);
    private DeviceBindStudenListAdapter mAdapter;
    private StudentListPresenter<StudentChooseActivity> mPresenter;
    /**
     * Read from the "schoolId" extra with 0 as the default; search sends nothing while it is 0.
     */
    private long schoolId;

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_student_list;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        rvStudentList.setLayoutManager(new LinearLayoutManager(this));
        rvStudentList.addItemDecoration(new LinearDividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        mAdapter = new DeviceBindStudenListAdapter();
        rvStudentList.setAdapter(mAdapter);
        mPresenter = new StudentListPresenter<>();
        mPresenter.onAttach(this);
        schoolId = getIntent().getLongExtra("schoolId", 0);
        editStudent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field cancels any queued search and empties the list, so stale
                // results don't remain.
                if (s.length() == 0) {
                    mHandler.removeMessages(MSG_SEARCH);
                    setEmptyView();
                    return;
                }
                // 输入停顿 300ms 后再搜索
                if (mHandler.hasMessages(MSG_SEARCH)) {
                    mHandler.removeMessages(MSG_SEARCH);
                }
                // Since any queued search was just removed, typing "abc" quickly sends a single
                // search for "abc", 300 ms after the last key.
                Message message = Message.obtain();
                message.what = MSG_SEARCH;
                message.obj = s.toString();
                mHandler.sendMessageDelayed(message, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setEmptyView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    /**
     * Installs the no-student placeholder and replaces the data with an empty list so the
     * placeholder shows.
     */
    private void setEmptyView() {
        View view = LayoutInflater.from(rvStudentList.getContext())
                .inflate(R.layout.empty_no_student, rvStudentList, false);
        mAdapter.setEmptyView(view);
        List<StudentListBean.DataBean> list = new ArrayList<>();
        mAdapter.setNewData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetSucc(StudentListBean message) {
        // A null response or data list leaves the current results in place; an empty list gets the
        // placeholder before being shown.
        if (message == null || message.getData() == null) {
            return;
        }
        if (message.getData().size() == 0) {
            View view = LayoutInflater.from(rvStudentList.getContext())
                    .inflate(R.layout.empty_no_student, rvStudentList, false);
            mAdapter.setEmptyView(view);
        }
        mAdapter.setNewData(message.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * Reads the tapped row from the adapter's current data by position and returns its fields to
     * the caller.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        StudentListBean.DataBean bean = (StudentListBean.DataBean) adapter.getData().get(position);
        intent.putExtra("studentName", bean.getStudentName());
        intent.putExtra("guardian", bean.getGuardian());
        intent.putExtra("studentId", bean.getStudentId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only MSG_SEARCH is acted on; its obj carries the text captured when the message was posted.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SEARCH) {
            search((String) msg.obj);
        }
    }

    /**
     * Skips the request when no school id was passed, the keyword is empty, or the presenter was
     * already detached in onDestroy.
     */
    private void search(String keyword) {
        Log.i(TAG, "search: " + keyword);
        if (schoolId == 0 || TextUtils.isEmpty(keyword) || mPresenter == null) {
            return;
        }
        mPresenter.getStudentList(keyword, schoolId);
    }
}
