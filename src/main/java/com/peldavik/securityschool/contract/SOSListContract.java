/*
 * Declares a paged SOS-list request keyed by userId, and a View callback that receives the
 * SOSList.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.SOSList;

public interface SOSListContract {
    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Same signature as SchoolContract.getSOS; pageNum comes before pageSize.
         */
        void getSOS(int pageNum, int pageSize, long userId);
    }

    interface View extends MvpView {
        /**
         * SchoolContract.View declares the same setSOS(SOSList) callback.
         */
        void setSOS(SOSList sosList);
    }
}
