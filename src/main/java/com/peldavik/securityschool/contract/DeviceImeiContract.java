/*
 * Declares one lookup: the presenter asks for student info by an IMEI String, and setUserInfo gets
 * the StudentInfo.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.StudentInfo;

public interface DeviceImeiContract {

    interface View extends MvpView {
        void setUserInfo(StudentInfo userInfo);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getStudentInfo(String imei);
    }

}
