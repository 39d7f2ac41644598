package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.StudentStepBean;

public interface StudentStepContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Takes token, sn and an int day, and the result arrives in setStudentStep.
         */
        void getStudentStep(String token, String sn, int day);
    }

    interface View extends MvpView {
        void setStudentStep(StudentStepBean studentStepBean);
    }
}
