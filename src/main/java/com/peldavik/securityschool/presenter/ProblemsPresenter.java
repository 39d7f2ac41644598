/*
 * Loads the list of problems for a role and passes it to the view. getData shows the loader and
 * enqueues the call while a view is attached. Both callbacks test the view again, since it may
 * detach before the reply, and hide the loader first. An HTTP 200 with body code 0 is passed to
 * setData; an empty body, another code or a transport failure produces networkError.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ProblemsBean;
import com.peldavik.securityschool.contract.ProblemsContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProblemsPresenter<V extends ProblemsContract.View> extends BasePresenter<V> implements ProblemsContract.Presenter<V> {

    @Override
    public void getData(String role) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // The role is passed unchanged as the only argument of getProblems.
            Call<ProblemsBean> call = ApiManager.getInstance().createApi(ApiService.class).getProblems(role);
            call.enqueue(new Callback<ProblemsBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<ProblemsBean> call, Response<ProblemsBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // Only exactly 200 passes; a 201, for example, skips every branch below
                        // once the loader is hidden.
                        if (response.code() == 200) {
                            ProblemsBean bean = response.body();
                            if (bean == null) {
                                getMvpView().networkError();
                            } else if (bean.getCode() == 0) {
                                getMvpView().setData(bean);
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProblemsBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
