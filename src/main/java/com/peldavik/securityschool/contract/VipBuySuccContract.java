/*
 * Declares one request that loads user info by a long id, and a View callback that receives the
 * SyncUserInfo.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.SyncUserInfo;

public interface VipBuySuccContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getUserInfo(long id);
    }

    interface View extends MvpView {
        void setUserInfo(SyncUserInfo syncUserInfo);
    }
}
