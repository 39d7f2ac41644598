package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.GroupDetail;
import com.peldavik.securityschool.http.BaseBean;

public interface GroupDetailContract {

    interface View extends MvpView {
        void setData(GroupDetail data);

        void quitGroupSuccess(BaseBean bean);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(long groupId);

        /**
         * Takes a student id and a user id, not the group id that getData uses.
         */
        void quitGroup(long studentId, long userId);
    }

}
