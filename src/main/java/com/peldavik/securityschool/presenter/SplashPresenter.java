/*
 * Loads what a splash screen needs over Retrofit: school info for a user, ad images for a
 * platform, an introduction video and app config. Each public method returns early when no view is
 * attached. Otherwise it builds an ApiService from the ApiManager singleton and enqueues one
 * asynchronous call, and results reach the view only through its setter callbacks. The first two
 * methods use raw Retrofit Callbacks and pass a body on only when the HTTP check passes and the
 * body code is 0. The last two hand the view to RequestCallback and override only onSuccess. The
 * presenter keeps no fields of its own beyond the attached view.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.ConfigBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.contract.SplashContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenter<V extends SplashContract.View>
        extends BasePresenter<V>
        implements SplashContract.Presenter<V> {

    @Override
    public void getData(long userId) {

        // Without an attached view there is nothing to report to, so no request is sent at all.
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        ApiService apiService = ApiManager.getInstance().createApi(ApiService.class);

        Call<SchoolInfo> call = apiService.getSchoolInfo(userId);

        call.enqueue(new Callback<SchoolInfo>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NonNull Call<SchoolInfo> call, @NonNull Response<SchoolInfo> response) {
                //如果view销毁了 则直接返回
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                //业务代码
                if (response.code() == 200) {
                    // Only status exactly 200 reaches this point, unlike getAdImgs, which accepts
                    // any 2xx through isSuccessful. For example, a 204 response is dropped here
                    // without any view call.
                    SchoolInfo schoolInfo = response.body();

                    if (null != schoolInfo) {
                        // A body code of 0 is the only value passed on to setData; any other code,
                        // like a null body, ends the callback with no view update.
                        if (schoolInfo.getCode() == 0) {
                            getMvpView().setData(schoolInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SchoolInfo> call, @NonNull Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
            }
        });
    }

    @Override
    public void getAdImgs(String platform) {

        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        ApiService apiService = ApiManager.getInstance().createApi(ApiService.class);

        Call<ADBean> call = apiService.getAdImgs(platform);

        call.enqueue(new Callback<ADBean>() {
            @Override
            public void onResponse(@NonNull Call<ADBean> call, @NonNull Response<ADBean> response) {
                //如果view销毁了 则直接返回
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                //业务代码
                if (response.isSuccessful()) {
                    // isSuccessful accepts any 2xx status. Retrofit gives a null body for 204 and
                    // 205, so those responses stop at the null check below.
                    ADBean adBean = response.body();

                    if (null != adBean) {
                        if (adBean.getCode() == 0) {
                            getMvpView().setAdImgs(adBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ADBean> call, @NonNull Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
            }
        });
    }


    @Override
    public void getIntroduceVideo() {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        ApiService apiService = ApiManager.getInstance()
                .createApi(ApiService.class);
        Call<BaseBean> call = apiService.getBindDeviceIntroduce();
        // The view is handed to RequestCallback when the call is enqueued. onSuccess still reads
        // getMvpView() again because the view can be detached before the response arrives.
        call.enqueue(new RequestCallback<V, BaseBean>(getMvpView()) {
            @Override
            public void onSuccess(BaseBean data) {
                if (getMvpView() != null) {
                    getMvpView().onGetIntroduceVideoSuccess(data);
                }
            }
        });
    }

    @Override
    public void getConfig() {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        ApiService apiService = ApiManager.getInstance()
                .createApi(ApiService.class);
        Call<ConfigBean> call = apiService.getConfig();
        // Same pattern as getIntroduceVideo: only the success path is overridden here, so any
        // other outcome is left to RequestCallback.
        call.enqueue(new RequestCallback<V, ConfigBean>(getMvpView()) {
            @Override
            public void onSuccess(ConfigBean data) {
                if (getMvpView() != null) {
                    getMvpView().onGetConfigSuccess(data);
                }
            }
        });
    }
}
