/*
 * Declares a device upgrade flow keyed by a long device id. It asks whether the device can be
 * upgraded, clears its upgrading state, sends the upgrade command, and asks for a command's result
 * by command id.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.DeviceUpgrableRsp;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;

public interface DeviceUpgradeContract {

    /**
     * The upgrade command and the command result each have their own success, failure and
     * network-error callbacks. Both success callbacks get a PushCmdToDeviceRsp.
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
     * Every method here takes the long device id, as DeviceAddContract's command methods do.
     */
    interface Presenter<V extends View> extends MvpPresenter<V> {

        void sendDeviceUpgrableReq(long deviceId);

        void cleanUpgrading(long deviceId);

        void sendUpgradeDeviceCmd(long deviceId);

        void getCommandResult(long deviceId, String commandId);
    }

}
