/*
 * Declares a presenter with a single logout request and a View with no callbacks of its own.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;

public interface DeviceBindContract {

    interface View extends MvpView{

    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void logout();
    }

}
