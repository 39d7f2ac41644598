package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.MyForumCommentResponseBean;

public interface MyCommentContract {

    interface View extends MvpView {
        void setDataComment(MyForumCommentResponseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Paged by page and pageSize for one user id. Results reach setDataComment.
         */
        void getComment(int page, int pageSize, long userId);
    }

}
