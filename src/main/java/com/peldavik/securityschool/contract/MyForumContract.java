package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ForumBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;

public interface MyForumContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * schoolId and userId are longs, while mine is a boolean; pageNum and pageSize page the
         * forum list.
         */
        void getData(boolean mine, int pageNum, int pageSize, long schoolId, long userId);

        void deleteForum(String postsId, long userId);
    }

    interface View extends MvpView {
        void setData(ForumBean data);

        void onDeleteSucc(ForumDeleteBean rsp);
    }
}
