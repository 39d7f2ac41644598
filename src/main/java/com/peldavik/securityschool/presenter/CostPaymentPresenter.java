/*
 * Supports the cost payment flow in three steps: loading the payable information for a user,
 * submitting a payment request, and checking a payment's status by trade number. getPayInfo
 * reports through RequestCallback. The other two methods use plain Retrofit callbacks that forward
 * the body only on HTTP 200 and send networkError on transport failure. No method here shows
 * loading. payStatusCheck is the only method that sends without first checking for a view, but its
 * callbacks still check before reaching it.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.CommunicateCostPayRep;
import com.peldavik.securityschool.bean.CommunicatePayRsp;
import com.peldavik.securityschool.bean.CostPayStudentBean;
import com.peldavik.securityschool.bean.StatusCheckRep;
import com.peldavik.securityschool.bean.StatusCheckRsp;
import com.peldavik.securityschool.contract.CostPaymentContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CostPaymentPresenter<V extends CostPaymentContract.View> extends BasePresenter<V>
        implements CostPaymentContract.Presenter<V> {
    @Override
    public void getPayInfo(long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .getCostPayStudent(userId)
                    .enqueue(new RequestCallback<V, CostPayStudentBean>(getMvpView()) {
                        @Override
                        public void onSuccess(CostPayStudentBean data) {
                            if (getMvpView() != null) {
                                getMvpView().onGetPayInfoSuccess(data);
                            }
                        }
                    });
        }
    }

    @Override
    public void communicatePay(CommunicateCostPayRep rep) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .costPay(rep)
                    .enqueue(new Callback<CommunicatePayRsp>() {
                        // @RequiresApi is only a lint annotation. It does not change what runs on
                        // older Android versions.
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onResponse(Call<CommunicatePayRsp> call, Response<CommunicatePayRsp> response) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                // On 200 the body is passed on without checking for null or an
                                // application code, so the view has to inspect it. Any other
                                // status produces no view call at all.
                                if (response.code() == 200) {
                                    getMvpView().communicatePaySuccess(response.body());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommunicatePayRsp> call, Throwable t) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().networkError();
                            }
                        }
                    });
        }
    }

    @Override
    public void payStatusCheck(String outTradeNo, String payType) {
        StatusCheckRep rep = new StatusCheckRep();
        rep.setOutTradeNo(outTradeNo);
        rep.setPayType(payType);
        ApiManager.getInstance().createApi(ApiService.class)
                .payStatusCheck(rep)
                .enqueue(new Callback<StatusCheckRsp>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(Call<StatusCheckRsp> call, Response<StatusCheckRsp> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.code() == 200) {
                                getMvpView().payStatusCheckSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusCheckRsp> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }
}
