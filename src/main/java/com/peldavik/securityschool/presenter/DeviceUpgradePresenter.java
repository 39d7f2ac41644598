/*
 * Drives a device upgrade through four server calls: asking whether the device can be upgraded,
 * sending the upgrade command, fetching a command's result by its id, and clearing the upgrading
 * state. Each request is enqueued with a RequestCallback built from the current view, and each
 * override checks the view again before forwarding, so results that arrive after the view detaches
 * are dropped. The command id passed to getCommandResult comes from the caller, and nothing here
 * is stored between calls.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.DeviceUpgrableRsp;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.contract.DeviceUpgradeContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

/**
 * description:设备升级
 */
public class DeviceUpgradePresenter<V extends DeviceUpgradeContract.View> extends BasePresenter<V> implements DeviceUpgradeContract.Presenter<V> {
    @Override
    public void sendDeviceUpgrableReq(long deviceId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // Only onSuccess is overridden, so failures get whatever default handling
            // RequestCallback provides; no loading indicator is shown for this query.
            ApiManager.getInstance().createApi(ApiService.class).deviceUpgradeable(deviceId).enqueue(new RequestCallback<V, DeviceUpgrableRsp>(getMvpView()) {
                @Override
                public void onSuccess(DeviceUpgrableRsp data) {
                    if (getMvpView() != null) {
                        getMvpView().onSendDeviceUpgrableReqSucc(data);
                    }
                }
            });
        }
    }

    @Override
    public void sendUpgradeDeviceCmd(long deviceId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // The overrides below do not hide loading themselves; that is left to RequestCallback
            // or to the view methods they call.
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).deviceUpgrade(deviceId).enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                @Override
                public void onSuccess(PushCmdToDeviceRsp data) {
                    if (getMvpView() != null) {
                        getMvpView().sendUpgradeDeviceCmdSucc(data);
                    }
                }

                // The two failure overloads go to separate view methods: this one, which receives
                // a code and message, to sendUpgradeDeviceCmdFail, and the no-argument one to
                // sendUpgradeDeviceCmdNetErr. The code and message are not passed on.
                @Override
                public void onFailure(int code, String message) {
                    if (getMvpView() != null) {
                        getMvpView().sendUpgradeDeviceCmdFail();
                    }
                }

                @Override
                public void onFailure() {
                    if (getMvpView() != null) {
                        getMvpView().sendUpgradeDeviceCmdNetErr();
                    }
                }
            });
        }
    }

    @Override
    public void getCommandResult(long deviceId, String commandId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // No loading indicator is shown, so this can be called repeatedly without changing the
            // view's loading state.
            ApiManager.getInstance().createApi(ApiService.class).getUpgradeCommandResult(deviceId, commandId).enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                @Override
                public void onSuccess(PushCmdToDeviceRsp data) {
                    if (getMvpView() != null) {
                        getMvpView().onGetCommandResultSuccess(data);
                    }
                }

                // As with the upgrade command, the failure code and message are dropped and only
                // the kind of failure reaches the view.
                @Override
                public void onFailure(int code, String message) {
                    if (getMvpView() != null) {
                        getMvpView().onGetCommandResultFail();
                    }
                }

                @Override
                public void onFailure() {
                    if (getMvpView() != null) {
                        getMvpView().onGetCommandResultNetErr();
                    }
                }
            });
        }

    }

    /**
     * 升级时退出删除升级状态
     */
    @Override
    public void cleanUpgrading(long deviceId) {
        // The reply is ignored: onSuccess is empty, so the view gets no notice that the state was
        // cleared.
        if (getMvpView() != null) {
            ApiManager.getInstance().createApi(ApiService.class).cleanUpgrading(deviceId).enqueue(new RequestCallback<V, BaseBean>(getMvpView()) {
                @Override
                public void onSuccess(BaseBean data) {
                }
            });
        }
    }
}
