package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.NoticeDetailBean;

public interface NoticeDetailContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Fetches one notice by id with the user type, and the result arrives through setData.
         */
        void getData(long id, String userType);
    }

    interface View extends MvpView {
        void setData(NoticeDetailBean noticeDetailBean);
    }
}
