package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.FeedListRsp;

public interface VideoContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Takes the same arguments as PictureWordsContract.getFeedList plus a retry flag.
         */
        void getFeedList(String token, String keyword, int type, int size, long timeStamp, long schoolId, boolean retry);

        /**
         * position comes back in the View's increaseDisplayCount to identify the list item.
         */
        void increaseDisplayCount(long schoolId, long feedId, int position);
    }

    interface View extends MvpView {
        void onGetFeedListSuccess(FeedListRsp data);

        void onGetFeedListFail(String failMsg);

        void increaseDisplayCount(int position);
    }
}
