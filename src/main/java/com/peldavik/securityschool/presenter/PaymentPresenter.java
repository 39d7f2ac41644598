/*
 * Drives the payment screen: it loads payment entry info for a user, submits a payment request and
 * checks the status of an order, each as an asynchronous call whose result goes to the view. This
 * presenter keeps the view in its own mMvpView field. It overrides onAttach, onDetach,
 * isViewAttached and getMvpView to use that field, so every view check in the callbacks sees what
 * onAttach stored and onDetach cleared. getPayInfo and communicatePay send nothing while no view
 * is held, so onAttach must run before them.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.CommunicatePayRep;
import com.peldavik.securityschool.bean.CommunicatePayRsp;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.StatusCheckRep;
import com.peldavik.securityschool.bean.StatusCheckRsp;
import com.peldavik.securityschool.contract.PaymentContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenter<V extends PaymentContract.View> extends BasePresenter<V> implements PaymentContract.Presenter<V> {

    /**
     * Set by onAttach and cleared by onDetach; it is the only view reference the methods here
     * consult, since getMvpView is overridden to return it.
     */
    private V mMvpView;

    @Override
    public void getPayInfo(long userId) {
        // Error handling for this call is left to RequestCallback, which receives the view at
        // construction; only the success path is overridden here.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .payEntrance(userId)
                    .enqueue(new RequestCallback<V, GetPayInfo>(getMvpView()) {
                        @Override
                        public void onSuccess(GetPayInfo data) {
                            // Checked again because the view may be detached before the response
                            // arrives.
                            if (getMvpView() != null)
                                getMvpView().onGetPayInfoSuccess(data);
                        }
                    });
        }
    }

    @Override
    public void communicatePay(CommunicatePayRep rep) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .communicatePay(rep)
                    .enqueue(new Callback<CommunicatePayRsp>() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onResponse(Call<CommunicatePayRsp> call, Response<CommunicatePayRsp> response) {
                            // Only a status of 200 forwards the body to communicatePaySuccess; the
                            // body's own code is not checked here.
                            if (AndroidUtils.checkNotNull(getMvpView()))
                                if (response.code() == 200)
                                    getMvpView().communicatePaySuccess(response.body());
                        }

                        @Override
                        public void onFailure(Call<CommunicatePayRsp> call, Throwable t) {
                            // A transport failure reports networkError; no loader was shown for
                            // this call, so none is hidden.
                            if (AndroidUtils.checkNotNull(getMvpView()))
                                getMvpView().networkError();
                        }
                    });
        }
    }

    /**
     * @param outTradeNo 订单号
     */
    @Override
    public void payStatusCheck(String outTradeNo, String payType) {
        // This request is built and sent whether or not a view is attached; the callbacks still
        // test for a view before reporting.
        StatusCheckRep rep = new StatusCheckRep();
        rep.setOutTradeNo(outTradeNo);
        rep.setPayType(payType);
        ApiManager.getInstance().createApi(ApiService.class)
                .payStatusCheck(rep)
                .enqueue(new Callback<StatusCheckRsp>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(Call<StatusCheckRsp> call, Response<StatusCheckRsp> response) {
                        // As with communicatePay, only a 200 status reaches the view, here through
                        // payStatusCheckSuccess.
                        if (AndroidUtils.checkNotNull(getMvpView()))
                            if (response.code() == 200)
                                getMvpView().payStatusCheckSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<StatusCheckRsp> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView()))
                            getMvpView().networkError();
                    }
                });
    }


    @Override
    public void onAttach(V mvpView) {
        // Stores the view that all later checks and callbacks read through getMvpView.
        mMvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // Clearing the field makes pending callbacks skip the view, since each of them tests
        // getMvpView first.
        mMvpView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mMvpView != null;
    }

    @Override
    protected V getMvpView() {
        return mMvpView;
    }
}
