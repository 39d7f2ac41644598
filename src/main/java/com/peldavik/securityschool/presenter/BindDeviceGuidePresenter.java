/*
 * Requests the bind-device introduction and shows loading first. RequestCallback receives the
 * view. The three handlers overridden here only return, so none of them passes data on or calls
 * the view directly. Any handling of loading or results is left to whatever RequestCallback does
 * outside these overridden methods.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.contract.BindDeviceGuideContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

public class BindDeviceGuidePresenter<V extends BindDeviceGuideContract.View> extends BasePresenter<V>
        implements BindDeviceGuideContract.Presenter<V> {
    @Override
    public void getIntroduceVideo() {
        // With no view attached, nothing is requested and no loading is shown.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class)
                    .getBindDeviceIntroduce()
                    .enqueue(new RequestCallback<V, BaseBean>(getMvpView()) {
                        // Overriding without super means RequestCallback's own onSuccess does not
                        // run for this call. The null check changes nothing, because the method
                        // ends either way.
                        @Override
                        public void onSuccess(BaseBean data) {
                            if (getMvpView() == null) return;
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (getMvpView() == null) return;
                        }

                        @Override
                        public void onFailure() {
                            if (getMvpView() == null) return;
                        }
                    });
        }
    }
}
