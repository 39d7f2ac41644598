/*
 * Loads the detail of one problem by id and gives the view one of three results. getData shows the
 * loader and enqueues the call only while a view is attached. On a response it hides the loader
 * and, for a successful status, branches on the body code. Code 0 delivers the bean through
 * setData and code 109 calls exit on the view; an empty body, any other code, an unsuccessful
 * status or a transport failure goes to networkError.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ProblemDetailBean;
import com.peldavik.securityschool.contract.ProblemDetailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProblemDetailPresenter<V extends ProblemDetailContract.View> extends BasePresenter<V> implements ProblemDetailContract.Presenter<V> {

    @Override
    public void getData(long pId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // Paired with the hideLoading call that both callbacks make once the view is still
            // attached.
            getMvpView().showLoading();

            Call<ProblemDetailBean> call = ApiManager.getInstance().createApi(ApiService.class).problemDetail(pId);
            call.enqueue(new Callback<ProblemDetailBean>() {
                @Override
                public void onResponse(Call<ProblemDetailBean> call, Response<ProblemDetailBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.isSuccessful()) {
                            ProblemDetailBean bean = response.body();
                            // Example: a 2xx response whose body has code 109 hides the loader and
                            // then calls exit, not setData or networkError.
                            if (bean == null) {
                                getMvpView().networkError();
                            } else if (bean.getCode() == 0) {
                                getMvpView().setData(bean);
                            } else if (bean.getCode() == 109) {
                                getMvpView().exit();
                            } else {
                                getMvpView().networkError();
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProblemDetailBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }

    }

}
