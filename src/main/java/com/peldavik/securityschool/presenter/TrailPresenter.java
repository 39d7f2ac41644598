/*
 * Requests a device's track for a given date and forwards either the data or a failure signal to
 * the view. getTrail shows loading and enqueues the call through RequestCallback. It overrides
 * both failure hooks, so each of them ends in onGetTrailFailed.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.TrailBean;
import com.peldavik.securityschool.contract.TrailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

import retrofit2.Call;

public class TrailPresenter<V extends TrailContract.View>
        extends BasePresenter<V>
        implements TrailContract.Presenter<V> {
    @Override
    public void getTrail(long deviceId, String date) {

        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        getMvpView().showLoading();

        ApiService apiService = ApiManager.getInstance()
                .createApi(ApiService.class);
        Call<TrailBean> call = apiService.getTrail(deviceId, date);
        call.enqueue(new RequestCallback<V, TrailBean>(getMvpView()) {
            @Override
            public void onSuccess(TrailBean data) {
                if (getMvpView() != null) {
                    getMvpView().onGetTrailSuccess(data);
                }
            }

            // Both failure overloads lead to the same view call, so the view gets no code or
            // message; the int and String arguments are ignored here.
            @Override
            public void onFailure(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().onGetTrailFailed();
                }
            }

            @Override
            public void onFailure() {
                if (getMvpView() != null) {
                    getMvpView().onGetTrailFailed();
                }
            }
        });
    }
}
