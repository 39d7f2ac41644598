/*
 * Loads one page of VIP purchase records for a user and passes it to the view. getData builds a
 * request from page number, page size and user id, shows the loader and enqueues one Retrofit
 * call. The callback hides the loader and sends the body to setData on HTTP 200 with body code 0.
 * An empty body gives the fixed retry toast, a nonzero code or transport failure gives
 * networkError, and any other HTTP status only hides the loader. No paging state is kept here, so
 * the caller must track which page to ask for next.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.securityschool.bean.VipBuyRecordRequestBean;
import com.peldavik.securityschool.bean.VipBuyRecordResponseBean;
import com.peldavik.securityschool.contract.VipBuyRecordContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.peldavik.common.utils.AndroidUtils.checkNotNull;

public class VipBuyRecordPresenter<V extends VipBuyRecordContract.View>
        extends BasePresenter<V> implements VipBuyRecordContract.Presenter<V> {
    @Override
    public void getData(int pageNo, int pageSize, long userId) {
        if (checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // The values are passed through unchecked, so a zero or negative page number or size
            // reaches the server as given.
            VipBuyRecordRequestBean vipBuyRequestBean = new VipBuyRecordRequestBean(pageNo, pageSize, userId);
            ApiManager.getInstance().createApi(ApiService.class)
                    .buyVipRecord(vipBuyRequestBean).enqueue(new Callback<VipBuyRecordResponseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<VipBuyRecordResponseBean> call, Response<VipBuyRecordResponseBean> response) {
                    // The view is looked up again because the reply can arrive after it has gone.
                    // In that case the reply is dropped, loader included.
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            VipBuyRecordResponseBean result = response.body();
                            if (result == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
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
                public void onFailure(Call<VipBuyRecordResponseBean> call, Throwable t) {
                    if (checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

}
