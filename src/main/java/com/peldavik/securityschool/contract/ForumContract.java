/*
 * Declares a forum list screen. getData is paged and takes a mine flag, a school id and a user id.
 * There are collect and praise requests on one forum id, and a cancel for each.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ForumBean;

public interface ForumContract {

    interface View extends MvpView {
        void setData(ForumBean data);

        void operatorfail(String msg);

        /**
         * Each of these four callbacks takes an int position, the same type as the position
         * argument of the four forum actions. operatorfail takes a String message instead.
         */
        void setDataCollect(int position);

        void setDataCollectCancel(int position);

        void setDataPraise(int position);

        void setDataPraiseCancel(int position);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(boolean mine, int page, int pageSize, long schoolId, long userId);

        void getCollect(String forumId, long userId, int position);

        void getCollectCancel(String forumId, long userId, int position);

        void getPraise(String forumId, long userId, int position);

        void getPraiseCancel(String forumId, long userId, int position);
    }

}
