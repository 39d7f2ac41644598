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
         * deviceIds is a String here, while ignoreAlarm takes a single long deviceIds.
         */
        void sendDeviceUpgrableReq(String deviceIds);

        /**
         * type comes back in ignoreAlarmSuccess together with the response.
         */
        void ignoreAlarm(boolean isIgnore, long schoolId, long deviceIds, int type);
    }

    interface View extends MvpView {
        void setData(StudentList traceBean);

        void onSendDeviceUpgrableReqSucc(ManyDeviceUpgrableRsp rsp);

        void ignoreAlarmSuccess(BaseBean rep, int type);
    }
}
