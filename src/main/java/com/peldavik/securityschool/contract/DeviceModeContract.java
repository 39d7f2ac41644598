package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;

public interface DeviceModeContract {

    interface View extends MvpView {
        void onChangeSucc(PushCmdToDeviceRsp data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {

        /**
         * second is an int sent with the mode. The response reaches onChangeSucc.
         */
        void changeDeviceMode(long deviceId, String mode, int second);
    }

}
