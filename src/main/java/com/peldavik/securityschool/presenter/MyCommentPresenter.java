/*
 * Fetches one page of the user's forum comments and hands the result to the attached view.
 * getComment builds a paging request, enqueues it asynchronously on a service created from the
 * ApiManager singleton, and the Retrofit callback later reports data, a toast or a network error.
 * The view is looked up again inside each callback rather than captured, so whichever view is
 * attached when the answer arrives receives it.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.MyForumCollectionRequestBean;
import com.peldavik.securityschool.bean.MyForumCommentResponseBean;
import com.peldavik.securityschool.contract.MyCommentContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentPresenter<V extends MyCommentContract.View> extends BasePresenter<V>
        implements MyCommentContract.Presenter<V> {


    @Override
    public void getComment(int num,int size,long userId) {
        // No view check happens before sending, so the request goes out even when no view is
        // attached; only the callbacks check.
        MyForumCollectionRequestBean myForumCollectionResponseBean = new MyForumCollectionRequestBean(num, size,userId);
        ApiManager.getInstance().createApi(ApiService.class).myForumComment(myForumCollectionResponseBean).enqueue(new Callback<MyForumCommentResponseBean>() {
            @Override
            public void onResponse(Call<MyForumCommentResponseBean> call, Response<MyForumCommentResponseBean> response) {
                // The response can arrive after the view has detached; with no view attached the
                // result is simply dropped.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    if (response.isSuccessful()) {
                        MyForumCommentResponseBean message = response.body();
                        // A successful HTTP status with an empty body shows the toast rather than
                        // calling networkError.
                        if (message == null) {
                            getMvpView().showToast("网络异常，请稍后重试");
                        } else {
                            //调用成功
                            if (message.getCode() == 0) {  //请求成功
                                getMvpView().setDataComment(message);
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
            public void onFailure(Call<MyForumCommentResponseBean> call, Throwable t) {
                // Retrofit calls this on I/O or conversion failure, which is reported the same way
                // as a non-zero code.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().networkError();
                }
            }
        });

    }


}
