package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ManyDeviceUpgrableRsp;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.http.BaseBean;

public interface StudentManageContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(long userId);

        /**
         * deviceIds is one String holding the device ids, while ignoreAlarm takes one studentId.
         */
        void sendDeviceUpgrableReq(String deviceIds);

        /**
         * position comes back in ignoreAlarmSuccess together with the response.
         */
        void ignoreAlarm(boolean isIgnore, long studentId, long userId, int position);
    }

    interface View extends MvpView {
        void setData(StudentList studentList);

        void onSendDeviceUpgrableReqSucc(ManyDeviceUpgrableRsp rsp);

        void ignoreAlarmSuccess(BaseBean rep, int pos);
    }
}
