package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.DeviceUpgrableRsp;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;

public interface DeviceUpgradeContract {

    /**
     * Failures are split into a plain fail and a NetErr callback, for both the upgrade command and
     * its result query.
     */
    interface View extends MvpView {
        void onSendDeviceUpgrableReqSucc(DeviceUpgrableRsp rsp);

        void sendUpgradeDeviceCmdFail();

        void sendUpgradeDeviceCmdNetErr();

        void sendUpgradeDeviceCmdSucc(PushCmdToDeviceRsp data);

        void onGetCommandResultSuccess(PushCmdToDeviceRsp data);

        void onGetCommandResultFail();

        void onGetCommandResultNetErr();
    }

    /**
     * imei is a long in every method here, while DeviceAddContract passes an IMEI as a String.
     */
    interface Presenter<V extends View> extends MvpPresenter<V> {

        void sendDeviceUpgrableReq(long imei);

        void cleanUpgrading(long imei);

        void sendUpgradeDeviceCmd(long imei);

        void getCommandResult(long imei, String commandId);
    }

}
