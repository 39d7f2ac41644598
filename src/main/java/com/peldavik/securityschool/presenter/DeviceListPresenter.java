/*
 * Loads the device list behind a loading indicator. The view gets the list when the server code is
 * 0, a toast for other codes, and networkError for a null body or a transport failure.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.DeviceList;
import com.peldavik.securityschool.contract.DeviceListContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceListPresenter<V extends DeviceListContract.View> extends BasePresenter<V>
        implements DeviceListContract.Presenter<V> {
    @Override
    public void getData() {
        // Nothing is shown or sent when no view is attached.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).getDeviceList().enqueue(new Callback<DeviceList>() {
                @Override
                public void onResponse(Call<DeviceList> call, Response<DeviceList> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        // Loading is hidden first, so every reply clears the indicator whatever
                        // its status.
                        getMvpView().hideLoading();
                        // Statuses other than 200 stop here, with only the indicator hidden.
                        if (response.code() == 200) {
                            DeviceList bean = response.body();
                            if (bean == null) {
                                getMvpView().networkError();
                            } else if (bean.getCode() == 0) {
                                getMvpView().setData(bean);
                            } else {
                                getMvpView().showToast(bean.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeviceList> call, Throwable t) {
                    // The view is rechecked because the failure can arrive after it has detached.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
