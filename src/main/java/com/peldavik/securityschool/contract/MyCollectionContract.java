/*
 * Declares a paged list of the user's collected forum posts and a cancel request by forum id and
 * long user id. Their answers come back as a MyForumCollectionResponseBean and a BaseBean.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.MyForumCollectionResponseBean;
import com.peldavik.securityschool.http.BaseBean;

public interface MyCollectionContract {

    interface View extends MvpView {
        void setDataCollect(MyForumCollectionResponseBean data);

        void onCancelSucc(BaseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getCollect(int page, int pageSize, long userId);

        void cancelCollect(String forumId, long userId);
    }

}
