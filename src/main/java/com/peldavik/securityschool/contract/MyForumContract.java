package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ForumBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;

public interface MyForumContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * isSchool is a long, not a boolean like isPrivate; pageNum and pageSize page the forum
         * list.
         */
        void getData(boolean isPrivate, int pageNum, int pageSize, long index, long isSchool);

        void deleteForum(String id, long schoolId);
    }

    interface View extends MvpView {
        void setData(ForumBean data);

        void onDeleteSucc(ForumDeleteBean rsp);
    }
}
