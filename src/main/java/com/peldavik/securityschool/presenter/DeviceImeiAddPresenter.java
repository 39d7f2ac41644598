/*
 * Looks up the student bound to a device number and turns the reply into at most one view call:
 * setUserInfo, a toast, exit or networkError.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.StudentInfo;
import com.peldavik.securityschool.contract.DeviceImeiContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceImeiAddPresenter<V extends DeviceImeiContract.View> extends BasePresenter<V> implements
        DeviceImeiContract.Presenter<V> {
    @Override
    public void getStudentInfo(String deviceNo) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).getStudentInfo(deviceNo).enqueue(new Callback<StudentInfo>() {
                @Override
                public void onResponse(Call<StudentInfo> call, Response<StudentInfo> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        // Only HTTP 200 is handled, and any other status produces no view call.
                        if (response.code() == 200) {
                            StudentInfo bean = response.body();
                            if (bean == null) {
                                getMvpView().networkError();
                            } else if (bean.getCode() == 0) {
                                getMvpView().setUserInfo(bean);
                            } else if (bean.getCode() == 108) {
                                getMvpView().showToast(bean.getMessage());
                            } else if (bean.getCode() == 109) {
                                getMvpView().exit();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<StudentInfo> call, Throwable t) {
                    // A transport failure is reported as networkError, the same as a 200 reply
                    // with a null body above.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
