/*
 * Fetches one page of forum posts the user has praised and hands the result to the attached view.
 * getPraise builds a paging request with the user id, enqueues it asynchronously on a service
 * created from the ApiManager singleton, and the Retrofit callback reports data, a toast or a
 * network error. No loading indicator is used, and the view is looked up again when the answer
 * arrives.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.MyForumCollectionRequestBean;
import com.peldavik.securityschool.bean.MyForumPraiseResponseBean;
import com.peldavik.securityschool.contract.MyPraiseContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的点赞
 */
public class MyPraisePresenter<V extends MyPraiseContract.View> extends BasePresenter<V>
        implements MyPraiseContract.Presenter<V> {


    @Override
    public void getPraise(int num, int size, long userId) {
        // The same request type as the comment list carries num, size and userId; the request is
        // sent without first checking for a view.
        MyForumCollectionRequestBean myForumCollectionResponseBean = new MyForumCollectionRequestBean(num, size,userId);
        ApiManager.getInstance().createApi(ApiService.class).myForumPraise(myForumCollectionResponseBean).enqueue(new Callback<MyForumPraiseResponseBean>() {
            @Override
            public void onResponse(Call<MyForumPraiseResponseBean> call, Response<MyForumPraiseResponseBean> response) {
                // A response arriving after the view detached is dropped without any call.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    if (response.isSuccessful()) {
                        MyForumPraiseResponseBean message = response.body();
                        // A successful status with an empty body shows the toast rather than
                        // networkError.
                        if (message == null) {
                            getMvpView().showToast("网络异常，请稍后重试");
                        } else {
                            //调用成功
                            if (message.getCode() == 0) {  //请求成功
                                getMvpView().setDataPraise(message);
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    } else {
                        getMvpView().showToast("网络异常，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<MyForumPraiseResponseBean> call, Throwable t) {
                // I/O or conversion failures are reported the same way as a non-zero code.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().networkError();
                }
            }
        });

    }
}
