/*
 * Loads the VIP card list, places a card order through buyVipAli or buyVipWx, and checks an
 * order's status, each with one asynchronous Retrofit call on an ApiService made by ApiManager.
 * Every method takes the same path: do nothing when no view is attached, show the loader, enqueue
 * the call, then in the callback hide the loader and pass the result to a view method. For the
 * list and both orders, a reply succeeds only with HTTP 200, a non-null body and a body code of 0.
 * A transport failure or any other body code goes to networkError.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.securityschool.bean.VipBuyCheckRequestBean;
import com.peldavik.securityschool.bean.VipBuyCheckResponseBean;
import com.peldavik.securityschool.bean.VipBuyRequestBean;
import com.peldavik.securityschool.bean.VipBuyResponseBean;
import com.peldavik.securityschool.bean.VipListBean;
import com.peldavik.securityschool.contract.VipBuyContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.peldavik.common.utils.AndroidUtils.checkNotNull;

public class VipBuyPresenter<V extends VipBuyContract.View>
        extends BasePresenter<V>
        implements VipBuyContract.Presenter<V> {
    @Override
    public void getData() {
        // Nothing is requested without a view, so the loader is only shown when a callback will be
        // able to hide it.
        if (checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class)
                    .getVipCardList().enqueue(new Callback<VipListBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<VipListBean> call, Response<VipListBean> response) {
                    // getMvpView() is read again here instead of being captured earlier, so a
                    // reply that arrives after the view is gone changes nothing.
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // Any HTTP status other than 200 only hides the loader. No toast or error
                        // callback follows.
                        if (response.code() == 200) {
                            VipListBean result = response.body();
                            // A 200 reply with an empty body gets the fixed retry toast rather
                            // than networkError.
                            if (result == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                // Only body code 0 counts as success. For example, a 200 reply
                                // whose body has code 1 reaches networkError, just like a
                                // transport failure.
                                if (result.getCode() == 0) {
                                    getMvpView().setData(result);
                                } else {
                                    getMvpView().networkError();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<VipListBean> call, Throwable t) {
                    // Retrofit lands here for transport errors such as a timeout or no connection.
                    // The loader still has to be hidden before the error is reported.
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void buyCardAli(String payWay, long userId, long vipLevelId) {
        // payWay goes into the request unchanged. This method and buyCardWx share the request bean
        // and the handling, and differ only in the endpoint and the success callback.
        VipBuyRequestBean vipBuyRequestBean = new VipBuyRequestBean(payWay, userId, vipLevelId);
        if (checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class)
                    .buyVipAli(vipBuyRequestBean).enqueue(new Callback<VipBuyResponseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<VipBuyResponseBean> call, Response<VipBuyResponseBean> response) {
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            VipBuyResponseBean result = response.body();
                            if (result == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                if (result.getCode() == 0) {
                                    // Gets the whole response bean, so the view reads any order
                                    // data it needs from it.
                                    getMvpView().buyCardAliSuccess(result);
                                } else {
                                    getMvpView().networkError();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<VipBuyResponseBean> call, Throwable t) {
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void buyCardWx(String payWay, long userId, long vipLevelId) {
        // The request is built exactly as in buyCardAli. Only buyVipWx and buyCardWxSuccess set
        // this path apart.
        VipBuyRequestBean vipBuyRequestBean = new VipBuyRequestBean(payWay, userId, vipLevelId);
        if (checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class)
                    .buyVipWx(vipBuyRequestBean).enqueue(new Callback<VipBuyResponseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<VipBuyResponseBean> call, Response<VipBuyResponseBean> response) {
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            VipBuyResponseBean result = response.body();
                            if (result == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                if (result.getCode() == 0) {
                                    getMvpView().buyCardWxSuccess(result);
                                } else {
                                    getMvpView().networkError();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<VipBuyResponseBean> call, Throwable t) {
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void checkStatus(String outTradeNo, String payWay) {
        // This request carries only the order number and payWay, with no user id.
        VipBuyCheckRequestBean vipBuyCheckRequestBean = new VipBuyCheckRequestBean(outTradeNo, payWay);
        if (checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class)
                    .checkVip(vipBuyCheckRequestBean).enqueue(new Callback<VipBuyCheckResponseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<VipBuyCheckResponseBean> call, Response<VipBuyCheckResponseBean> response) {
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            // Unlike the other calls, the body goes to the view without a null
                            // check or code check, so checkStatusSuccess must handle both itself.
                            getMvpView().checkStatusSuccess(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<VipBuyCheckResponseBean> call, Throwable t) {
                    // A transport failure still reports networkError even though a 200 reply is
                    // never checked for errors.
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
