/*
 * Sends a logout request while a view is attached. Of its outcomes, only a transport failure
 * reaches the view, as networkError.
 */
package com.peldavik.securityschool.presenter;

import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.contract.DeviceBindContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceBindPresenter<V extends DeviceBindContract.View> extends BasePresenter<V>
        implements DeviceBindContract.Presenter<V> {
    @Override
    public void logout() {
        // Without an attached view the logout call is not made at all.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).logout().enqueue(new Callback<BaseBean>() {
                @RequiresApi(api = 19)
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (!AndroidUtils.checkNotNull(getMvpView())) {
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    // The view is rechecked because the failure can arrive after it has detached.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
