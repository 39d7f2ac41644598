/*
 * Fetches a user's info by id through syncUserInfo and gives it to the view through setUserInfo on
 * HTTP 200 with body code 0. Unlike the purchase presenters it never shows or hides a loader, so
 * the view gets no progress signal. An empty body gives the fixed retry toast, a nonzero code or
 * transport failure gives networkError, and any other HTTP status is ignored.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.securityschool.bean.SyncUserInfo;
import com.peldavik.securityschool.contract.VipBuySuccContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.peldavik.common.utils.AndroidUtils.checkNotNull;

public class VipBuySuccPresenter<V extends VipBuySuccContract.View>
        extends BasePresenter<V> implements VipBuySuccContract.Presenter<V> {
    @Override
    public void getUserInfo(long userId) {
        if (checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .syncUserInfo(userId).enqueue(new Callback<SyncUserInfo>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<SyncUserInfo> call, Response<SyncUserInfo> response) {
                    // There is no loader to hide here, so a reply with a status other than 200
                    // leaves the view with no sign that the call ended.
                    if (checkNotNull(getMvpView())) {
                        if (response.code() == 200) {
                            SyncUserInfo result = response.body();
                            if (result == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                if (result.getCode() == 0) {
                                    getMvpView().setUserInfo(result);

                                } else {
                                    getMvpView().networkError();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SyncUserInfo> call, Throwable t) {
                    if (checkNotNull(getMvpView())) {
                        // A transport failure and a nonzero body code both end in networkError, so
                        // the view cannot tell them apart.
                        getMvpView().networkError();
                    }
                }
            });
        }

    }

}
