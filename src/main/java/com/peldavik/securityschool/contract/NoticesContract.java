package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.NoticesBean;

public interface NoticesContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * The order is pageNum, pageSize, schoolId, role; both page values are int, so a swapped
         * call compiles.
         */
        void getData(int pageNum, int pageSize,long schoolId, String role);
    }

    interface View extends MvpView {
        void setData(NoticesBean noticesBean);
    }
}
