package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.SchoolListBean;

public interface SchoolListContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * start and number page the search, and onGetSucc receives a name alongside the data so
         * results can be matched to a query.
         */
        void getSchoolList(String name, int start, int number);
    }

    interface View extends MvpView {
        void onGetSucc(String name, SchoolListBean data);
    }
}
