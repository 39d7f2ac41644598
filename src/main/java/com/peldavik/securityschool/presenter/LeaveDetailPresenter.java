/*
 * Loads one leave record by id and cancels a leave for a parent. It uses the same pattern as the
 * other leave presenters: check that a view is attached, show loading, enqueue an ApiService call,
 * then on reply hide loading and route by HTTP status and body code. Every callback checks the
 * view again because the screen may be gone by the time the reply arrives.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.LeaveDetailResponseBean;
import com.peldavik.securityschool.contract.LeaveDetailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveDetailPresenter<V extends LeaveDetailContract.View> extends BasePresenter<V> implements LeaveDetailContract.Presenter<V> {

    @Override
    public void getData(String leaveId) {
        // Nothing is requested when no view is attached, so the caller gets no callback in that
        // case.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).getLeaveDetail(leaveId).enqueue(new Callback<LeaveDetailResponseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<LeaveDetailResponseBean> call, Response<LeaveDetailResponseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            LeaveDetailResponseBean data = response.body();
                            if (data == null) {
                                // A 200 reply with no body counts as a network error, not as empty
                                // data.
                                getMvpView().networkError();
                            } else {
                                if (data.getCode() == 0) {
                                    getMvpView().setData(data);
                                } else if (data.getCode() == 109) {
                                    // Body code 109 closes the session through exit(). Codes other
                                    // than 0 and 109 show the server's message as a toast.
                                    getMvpView().exit();
                                } else {
                                    getMvpView().showToast(data.getMessage());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LeaveDetailResponseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void getDataCancel(String leaveId, long parentId) {
        // Cancels leaveId on behalf of parentId. On code 0 the raw BaseBean reaches setDataCancel.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).getLeaveCancel(leaveId, parentId).enqueue(new Callback<BaseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            BaseBean data = response.body();
                            if (data == null) {
                                getMvpView().networkError();
                            } else {
                                if (data.getCode() == 0) {
                                    getMvpView().setDataCancel(data);
                                } else {
                                    // Any non-zero code is reported as networkError and the
                                    // server's message is dropped, unlike getData, which shows it.
                                    getMvpView().networkError();
                                }
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

}
