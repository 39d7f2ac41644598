package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.GroupList;

public interface GroupListContract {

    interface View extends MvpView {
        void setData(GroupList data);

        /**
         * Carries three of joinGroup's arguments: group id, student name and relation phone.
         */
        void joinGroupSuccess(long groupId, String studentName, String relationPhone);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(int pageIndex, int pageSize, long schoolId, long teacherId);

        void joinGroup(long studentId, long various, long groupId, String studentName, String relationPhone);
    }

}
