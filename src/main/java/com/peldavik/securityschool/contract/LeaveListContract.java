/*
 * Declares one paged request, by int index and size for a long user id, whose result the View gets
 * as a LeaveListResponseBean.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.LeaveListResponseBean;

public interface LeaveListContract {

    interface View extends MvpView {
        void setData(LeaveListResponseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(int index, int size, long userId);
    }

}
