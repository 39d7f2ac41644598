/*
 * Declares a paged feed-list request and a display-count increase for one row, with View callbacks
 * for the feed result or a failure message.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.FeedListRsp;

public interface VideoContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Takes the same arguments as PictureWordsContract.getFeedList plus a showLoading flag.
         */
        void getFeedList(String category, String format, int pageNo, int size, long schoolId, long userId, boolean showLoading);

        /**
         * The request takes feedId, userId and a list position, while the View's
         * increaseDisplayCount receives only an int position.
         */
        void increaseDisplayCount(long feedId, long userId, int position);
    }

    interface View extends MvpView {
        void onGetFeedListSuccess(FeedListRsp data);

        void onGetFeedListFail(String failMsg);

        void increaseDisplayCount(int position);
    }
}
