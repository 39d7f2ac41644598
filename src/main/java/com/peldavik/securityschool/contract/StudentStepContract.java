package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.StudentStepBean;

public interface StudentStepContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Takes deviceId, date and an int number of days, and the result arrives in setStudentStep.
         */
        void getStudentStep(String deviceId, String date, int days);
    }

    interface View extends MvpView {
        void setStudentStep(StudentStepBean studentStepBean);
    }
}
