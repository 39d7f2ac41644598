/*
 * Declares a paged list of groups for a parent and a school, plus a request to join a group.
 * joinGroupSuccess gets plain values rather than a response bean.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.GroupList;

public interface GroupListContract {

    interface View extends MvpView {
        void setData(GroupList data);

        /**
         * Carries three of joinGroup's arguments: group id, group name and portrait.
         */
        void joinGroupSuccess(long groupId, String groupName, String portrait);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * pageIndex and pageSize are ints; parentId and schoolId are longs.
         */
        void getData(int pageIndex, int pageSize, long parentId, long schoolId);

        void joinGroup(long parentId, long schoolId, long groupId, String groupName, String groupPortrait);
    }

}
