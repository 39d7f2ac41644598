/*
 * Declares the requests for listing and deleting a user's collected feeds, and View callbacks that
 * receive a FeedListRsp, a BaseBean or a failure message.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.http.BaseBean;

public interface MyFavoriteContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * pageNum precedes pageSize and both are int, so a call with them swapped still compiles.
         */
        void listCollectFeed(long userId, String type, int pageNum, int pageSize);
        void deleteCollectFeed(String feedIds, long userId);
    }

    interface View extends MvpView {
        void operatorFail(String failMsg);
        void onListCollectFeedSuccess(FeedListRsp data);
        void onDeleteCollectFeedSuccess(BaseBean rep);
    }
}
