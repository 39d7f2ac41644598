package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.FeedListRsp;

public interface PictureWordsContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * timeStamp is a long that sits beside schoolId; unlike VideoContract, there is no retry
         * flag here.
         */
        void getFeedList(String token, String keyword, int type, int size, long timeStamp, long schoolId);
    }

    interface View extends MvpView {
        void onGetFeedListSuccess(FeedListRsp data);
        void onGetFeedListFail(String failMsg);
    }
}
