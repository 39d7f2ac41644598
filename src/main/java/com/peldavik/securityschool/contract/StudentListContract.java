package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.StudentListBean;

public interface StudentListContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Takes a keyword and schoolId, and the results arrive only through onGetSucc.
         */
        void getStudentList(String keyword, long schoolId);
    }

    interface View extends MvpView {
        void onGetSucc(StudentListBean studentListBean);
    }
}
