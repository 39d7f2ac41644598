/*
 * Loads one member's details by the given id and hands them to the view. getData shows the loading
 * indicator, enqueues the request and, in either callback, hides the indicator once the view check
 * passes before routing the result. A 2xx reply with body code 0 calls setData. A missing body or
 * a non-2xx status shows a fixed network-error toast, a non-zero code calls networkError(), and a
 * transport failure also calls networkError().
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.MemberDetail;
import com.peldavik.securityschool.contract.MemberDetailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberDetailPresenter<V extends MemberDetailContract.View> extends BasePresenter<V> implements MemberDetailContract.Presenter<V> {

    @Override
    public void getData(String rongcloudId) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        getMvpView().showLoading();
        ApiManager.getInstance().createApi(ApiService.class)
                .memberDetail(rongcloudId)
                .enqueue(new Callback<MemberDetail>() {
                    @Override
                    public void onResponse(Call<MemberDetail> call, Response<MemberDetail> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // isSuccessful() accepts any 2xx status, not only 200.
                        if (response.isSuccessful()) {
                            MemberDetail resp = response.body();
                            if (resp == null) {
                                // The toast text is a fixed message asking the user to retry
                                // later, not text sent by the server.
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                if (resp.getCode() == 0) {
                                    getMvpView().setData(resp);
                                }else{
                                    getMvpView().networkError();
                                }
                            }
                        } else {
                            getMvpView().showToast("网络异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberDetail> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                });

    }
}
