/*
 * Declares a leave detail screen. getData asks for a record by its String id. getDataCancel sends
 * the same id with the user's long id, and its answer reaches setDataCancel as a BaseBean.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.LeaveDetailResponseBean;
import com.peldavik.securityschool.http.BaseBean;

public interface LeaveDetailContract {

    interface View extends MvpView {
        void setData(LeaveDetailResponseBean data);

        void setDataCancel(BaseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(String id);

        void getDataCancel(String id, long userId);
    }

}
