package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ProblemsBean;

public interface ProblemsContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * The role is the only input, and setData receives the whole ProblemsBean.
         */
        void getData(String role);
    }

    interface View extends MvpView {
        void setData(ProblemsBean problemsBean);
    }
}
