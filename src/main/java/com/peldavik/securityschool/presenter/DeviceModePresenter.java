/*
 * Asks the server to switch a device to a given mode, passing the mode and the second value as
 * given, and reports a successful reply to the view through onChangeSucc.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.contract.DeviceModeContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

public class DeviceModePresenter<V extends DeviceModeContract.View> extends BasePresenter<V>
        implements DeviceModeContract.Presenter<V> {
    @Override
    public void changeDeviceMode(long deviceId, String mode, int second) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).changeDeviceMode(deviceId, mode, second)
                    .enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                        // Only onSuccess is overridden, so both failure forms are left to
                        // RequestCallback's own handling, and this class makes no view call for
                        // them.
                        @Override
                        public void onSuccess(PushCmdToDeviceRsp data) {
                            if (getMvpView() != null) {
                                getMvpView().onChangeSucc(data);
                            }
                        }
                    });
        }
    }
}
