package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.FeedListRsp;

public interface PictureWordsContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * userId is a long that sits beside schoolId; unlike VideoContract, there is no
         * showLoading flag here.
         */
        void getFeedList(String category, String format, int pageNo, int size, long schoolId, long userId);
    }

    interface View extends MvpView {
        void onGetFeedListSuccess(FeedListRsp data);
        void onGetFeedListFail(String failMsg);
    }
}
