/*
 * Lists the logged-in user's students with their bound devices and sends each row's actions to
 * other screens. initData loads the list through StudentManagePresenter. setData fills the
 * adapter, sends the user to bind a device when the list is empty, and then asks for the upgrade
 * status of every device in one comma-joined id string. Later callbacks change rows in place:
 * ignoreAlarmSuccess flips a row's alarm flag, and onSendDeviceUpgrableReqSucc copies upgrade
 * state onto rows by device id. initUi creates and attaches the presenter that initData uses, so
 * initUi must run first.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.StudentListAdapter;
import com.peldavik.securityschool.bean.ManageStudentEvent;
import com.peldavik.securityschool.bean.ManyDeviceUpgrableRsp;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.contract.StudentManageContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.StudentManagePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/student/manage")
public class StudentManageActivity extends BaseTopBarActivity implements StudentManageContract.View, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.rv_student_list)
    RecyclerView rvStudentList;
    private StudentListAdapter mAdapter;
    /**
     * Read from preferences in initData and reused for reloads and alarm toggles.
     */
    long userId;

    private StudentManagePresenter<StudentManageActivity> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_manage;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("学生管理");
        rvStudentList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StudentListAdapter();
        rvStudentList.setAdapter(mAdapter);
        mPresenter = new StudentManagePresenter<>();
        mPresenter.onAttach(this);
    }

    @Override
    protected void initData() {
        userId = PreferenceUtils.getInstance(this).getUserId();
        mPresenter.getData(userId);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnCheckedChangeListener(new StudentListAdapter.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChange(StudentListAdapter adapter, View view, int pos, boolean isChecked) {
                // Drops a position that is -1 or past the end of the list before any row is read.
                if (pos == -1 || pos > adapter.getData().size() - 1) return;
                StudentList.DataBean dataBean = (StudentList.DataBean) adapter.getData().get(pos);
                if (dataBean != null) {
                    // Requests the opposite of the current flag and passes pos along so that
                    // ignoreAlarmSuccess updates the same row. The local flag changes only after
                    // the request succeeds.
                    mPresenter.ignoreAlarm(!dataBean.isIgnoreAlarmFlag(), dataBean.getStudentId(), userId, pos);
                }
            }
        });
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StudentList.DataBean studentItem = (StudentList.DataBean) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("studentId", studentItem.getStudentId());
        bundle.putString("portrait", studentItem.getPortrait());
        bundle.putString("name", studentItem.getStudentName());
        bundle.putString("school", studentItem.getSchoolName());
        bundle.putLong("days", studentItem.getProtectDays());
        //设备信息
        bundle.putString("device_name", studentItem.getDeviceName());
        bundle.putString("device_number", studentItem.getDeviceSn());
        bundle.putLong("device_id", studentItem.getDeviceId());
        // device_count is the number of rows in this list. The detail screen uses it to decide
        // where to go after an unbind.
        bundle.putLong("device_count", adapter.getData().size());

        start("/student/info", bundle);
    }

    @Override
    public void setData(StudentList studentList) {
        // A response whose data list is null is ignored entirely.
        if (studentList.getData() != null) {
            // An empty list clears the task and opens the bind screen, and the adapter below is
            // still given the empty list.
            if (studentList.getData().size() == 0) {
                //跳到未绑定设备界面
                start("/device/bind",
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            mAdapter.setNewData(studentList.getData());
            int dataSize = studentList.getData().size();
            StringBuilder buffer = new StringBuilder();
            // Joins device ids with commas and no trailing comma; for example, ids 12, 34 and 56
            // become "12,34,56".
            for (int i = 0; i < dataSize; i++) {
                if (i == dataSize - 1)
                    buffer.append(studentList.getData().get(i).getDeviceId());
                else
                    buffer.append(studentList.getData().get(i).getDeviceId()).append(",");
            }


            if (mPresenter != null)
                mPresenter.sendDeviceUpgrableReq(buffer.toString());
        }
    }

    @Override
    public void networkError() {
        // On failure the list's empty view becomes a no-network view, and its reload text calls
        // getData again with the same userId.
        if (rvStudentList != null) {
            View view = LayoutInflater.from(rvStudentList.getContext()).inflate(R.layout.item_nonet_view, rvStudentList, false);
            TextView onLoadView = view.findViewById(R.id.tv_reload);
            onLoadView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //点击重新加载
                    mPresenter.getData(userId);
                }
            });
            mAdapter.setEmptyView(view);
        }
    }

    @Override
    public void ignoreAlarmSuccess(BaseBean baseBean, int pos) {
        // Flips the row's flag to match the accepted request and redraws the list, then sends a
        // broadcast with the NOTIFICATION_RECEIVED action.
        boolean isIgnoreAlarm = mAdapter.getData().get(pos).isIgnoreAlarmFlag();
        mAdapter.getData().get(pos).setIgnoreAlarmFlag(!isIgnoreAlarm);
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent("cn.hmf.securityschool.intent.NOTIFICATION_RECEIVED");
        sendBroadcast(intent);
    }

    @Override
    public void onSendDeviceUpgrableReqSucc(ManyDeviceUpgrableRsp rsp) {
        // Nothing is merged when the response or its data is empty or when there is no adapter.
        if (rsp == null || AndroidUtils.isEmpty(rsp.getData()) || mAdapter == null)
            return;
        List<StudentList.DataBean> dataBeans = mAdapter.getData();
        if (AndroidUtils.isNotEmpty(dataBeans)) {
            // Matches rows to status entries by device id. A row takes the values of the last
            // matching entry, and a row with no match keeps its old values.
            for (int i = 0; i < dataBeans.size(); i++) {
                long deviceId = dataBeans.get(i).getDeviceId();
                for (int j = 0; j < rsp.getData().size(); j++) {
                    ManyDeviceUpgrableRsp.DataBean dataBean = rsp.getData().get(j);
                    if (dataBean != null && deviceId == dataBean.getDeviceId()) {
                        dataBeans.get(i).setUpgrading(dataBean.isUpgrading());
                        dataBeans.get(i).setUpgradeable(dataBean.isUpgradeable());
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        StudentList.DataBean dataBean = (StudentList.DataBean) adapter.getData().get(position);
        if (dataBean == null) return;
        switch (view.getId()) {
            case R.id.tv_trail: {
                // 轨迹查询
                Bundle bd = new Bundle();
                bd.putLong("DEVICE_ID", dataBean.getDeviceId());
                start("/trail/info", bd);
                break;
            }
            case R.id.tv_contact: {
                // 联系人
                Bundle bd = new Bundle();
                bd.putString("DEVICE_NO", dataBean.getDeviceNo());
                bd.putLong("DEVICE_ID", dataBean.getDeviceId());
                bd.putString("STUDENT_NAME", dataBean.getStudentName());
                bd.putBoolean("OPEN_INTERCEPT", dataBean.isWhiteListOpened());
                start("/contact/list", bd);
                break;
            }
            case R.id.tv_share: {
                //分享设备
                Bundle bd = new Bundle();
                bd.putString("DOID", dataBean.getDoId());
                bd.putString("DEVICE_TEL", dataBean.getTel());
                bd.putString("NAME", dataBean.getStudentName());
                bd.putString("RELATION", dataBean.getRelation());
                start("/device/invite", bd);
                break;
            }
            // Sets the app's current student, posts the row position on EventBus, then opens the
            // home route and closes this screen.
            case R.id.ll_alarm_location: {
                //预警和定位
                App.getInstance().setCurrentStudentId(dataBean.getStudentId());
                EventBus.getDefault().post(new ManageStudentEvent(position));
                start("/home/home");
                finish();
                break;
            }
            case R.id.tv_mode: {
                //切换设备模式
                Bundle bd = new Bundle();
                bd.putString("mode", dataBean.getMode());
                bd.putLong("id", dataBean.getDeviceId());
                start("/device/mode/change", bd);
                break;
            }
            case R.id.tv_update: {
                //升级设备
                Bundle bd = new Bundle();
                // The upgrade flags passed here are the ones merged in by
                // onSendDeviceUpgrableReqSucc, or the row's own values if no status has arrived
                // yet.
                bd.putLong("DEVICE_ID", dataBean.getDeviceId());
                bd.putBoolean("upgradeable", dataBean.isUpgradeable());
                bd.putBoolean("upgrading", dataBean.isUpgrading());
                start("/device/update", bd);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After onDestroy the field is null, which the null check in setData respects before it
        // sends the upgrade request.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }


}
