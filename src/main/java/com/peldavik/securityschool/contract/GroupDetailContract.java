/*
 * Declares a group detail screen. getData asks for a GroupDetail by a long group id, and the
 * outcome of quitGroup reaches the View as a BaseBean.
 */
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
         * Takes the group id that getData uses and the parent's user id.
         */
        void quitGroup(long groupId, long parentId);
    }

}
