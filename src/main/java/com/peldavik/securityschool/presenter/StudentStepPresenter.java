/*
 * Loads step counts for a device over a span of days and reports them to the view. getStudentStep
 * shows loading and then enqueues the request. In the callback, every path that still has a view
 * hides loading before showing either the steps or networkError. Success requires a 2xx status, a
 * non-null body and a body code of 0; any other combination is reported as networkError.
 */
package com.peldavik.securityschool.presenter;

import android.support.annotation.NonNull;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.StudentStepBean;
import com.peldavik.securityschool.contract.StudentStepContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentStepPresenter<V extends StudentStepContract.View>
        extends BasePresenter<V>
        implements StudentStepContract.Presenter<V> {

    /**
     * @see StudentStepContract.Presenter#getStudentStep(String, String, int)
     */
    @Override
    public void getStudentStep(String deviceId, String date, final int days) {

        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        getMvpView().showLoading();

        ApiService apiService = ApiManager.getInstance()
                .createApi(ApiService.class);

        // deviceId, date and days are forwarded unchanged; days is not checked here, so zero or
        // negative values reach the server as given.
        Call<StudentStepBean> call = apiService.getStudentStep(deviceId, date, days);

        call.enqueue(new Callback<StudentStepBean>() {
            @Override
            public void onResponse(@NonNull Call<StudentStepBean> call, @NonNull Response<StudentStepBean> response) {
                //如果view销毁了 则直接返回
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                // Loading is hidden before any branching, so the indicator goes away on every
                // result, success or error, as long as the view is still present.
                getMvpView().hideLoading();
                //业务代码
                if (response.isSuccessful()) {
                    StudentStepBean studentStepBean = response.body();

                    if (studentStepBean == null) {
                        getMvpView().networkError();
                    } else {
                        if (studentStepBean.getCode() == 0) {
                            getMvpView().setStudentStep(studentStepBean);
                        } else {
                            getMvpView().networkError();
                        }
                    }
                } else {
                    getMvpView().networkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StudentStepBean> call, @NonNull Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                // Failure mirrors the error branches of onResponse: loading is hidden first, then
                // networkError is raised.
                getMvpView().hideLoading();
                getMvpView().networkError();
            }
        });

    }
}
