/*
 * Sends a new user name and portrait to the server and shows the outcome on the view.
 * modifyUserName shows loading, wraps the three values in a UserNameBean request and enqueues it.
 * Whenever a view is still attached, the callback hides loading and then picks one result: set the
 * name, one of two toasts, or networkError.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.UserNameBean;
import com.peldavik.securityschool.bean.UserNameInfo;
import com.peldavik.securityschool.contract.UserInfoContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoPresenter<V extends UserInfoContract.View>
        extends BasePresenter<V>
        implements UserInfoContract.Presenter<V> {


    @Override
    public void modifyUserName(long userId, String userName, String portrait) {

        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        getMvpView().showLoading();

        // userName and portrait are passed as given; nothing is validated before the request, so
        // rejecting them is left to the body code the server returns.
        UserNameBean userNameBean = new UserNameBean(userId, userName, portrait);

        ApiManager.getInstance().createApi(ApiService.class)
                .modifyUserName(userNameBean).enqueue(new Callback<UserNameInfo>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NonNull Call<UserNameInfo> call, @NonNull Response<UserNameInfo> response) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                getMvpView().hideLoading();
                // Only exact status 200 is handled as a result. Any other status leads to
                // networkError.
                if (response.code() == 200) {
                    UserNameInfo userNameInfo = response.body();

                    // A 200 response with no body is reported through a toast rather than
                    // networkError, unlike the other failure branches.
                    if (userNameInfo == null) {
                        getMvpView().showToast("网络异常，请稍后重试");
                    } else {
                        // Body code 0 applies the new name through setUserName, and 102 gets its
                        // own toast. Every other code falls back to networkError; for example,
                        // code 5 leads to networkError.
                        if (userNameInfo.getCode() == 0) {
                            getMvpView().setUserName(userNameInfo);
                        } else if (userNameInfo.getCode() == 102) {
                            getMvpView().showToast("这里不可以输入表情");
                        } else {
                            getMvpView().networkError();
                        }
                    }
                } else {
                    getMvpView().networkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserNameInfo> call, @NonNull Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                // Transport failures take the same path as non-200 statuses: loading is hidden,
                // then networkError is raised.
                getMvpView().hideLoading();
                getMvpView().networkError();
            }
        });
    }
}
