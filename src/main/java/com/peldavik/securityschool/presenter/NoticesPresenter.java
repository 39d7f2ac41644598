/*
 * Fetches one page of notices for a school and role and hands the result to the attached view.
 * getData shows the loader, builds a request body from its four arguments and enqueues an
 * asynchronous call. The callback checks the view again, because it may have been detached while
 * the request was in flight. Only an HTTP 200 whose body carries code 0 reaches setData; an empty
 * body, any other code or a transport failure goes to networkError.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.NoticesBean;
import com.peldavik.securityschool.bean.NoticesRequestBean;
import com.peldavik.securityschool.contract.NoticesContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticesPresenter<V extends NoticesContract.View> extends BasePresenter<V> implements NoticesContract.Presenter<V> {


    @Override
    public void getData(int pageNo, int pageSize, long schoolId, String role) {
        // Without an attached view nothing is requested, so no loader is shown and no callback can
        // fire.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            NoticesRequestBean request = new NoticesRequestBean(pageNo,pageSize,schoolId,role);
            Call<NoticesBean> call = ApiManager.getInstance().createApi(ApiService.class).getNotices(request);
            call.enqueue(new Callback<NoticesBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<NoticesBean> call, Response<NoticesBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        // The loader is hidden before the status is inspected, so it is dismissed
                        // whichever branch follows.
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            NoticesBean bean = response.body();
                            // A 200 with an empty body counts as a failed load, not as an empty
                            // list.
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
                public void onFailure(Call<NoticesBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }

    }

}
