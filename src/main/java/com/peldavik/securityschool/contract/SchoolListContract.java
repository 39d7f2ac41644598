package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.SchoolListBean;

public interface SchoolListContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * pageNo and pageSize page the search, and onGetSucc receives a name alongside the data so
         * results can be matched to a query.
         */
        void getSchoolList(String name, int pageNo, int pageSize);
    }

    interface View extends MvpView {
        void onGetSucc(String name, SchoolListBean data);
    }
}
