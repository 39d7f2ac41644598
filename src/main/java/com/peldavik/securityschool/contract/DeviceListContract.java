/*
 * Declares a getData request with no parameters and a setData callback that gets a DeviceList.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.DeviceList;

public interface DeviceListContract {

    interface View extends MvpView {
        void setData(DeviceList data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData();
    }

}
