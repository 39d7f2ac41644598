/*
 * Loads a page of school forum posts and deletes a post for a view implementing
 * MyForumContract.View. Each method shows a loading indicator, enqueues an asynchronous Retrofit
 * call on a service from ApiManager, and its callback hides the indicator and reports to the view
 * if one is still attached. The methods differ at the edges: getData skips the request with no
 * view attached and shows a toast for an empty body, while deleteForum sends regardless and
 * reports an empty body through networkError. A non-zero response code goes to networkError in
 * both.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ForumBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;
import com.peldavik.securityschool.bean.ForumDeleteRequestBean;
import com.peldavik.securityschool.bean.ForumRequestBean;
import com.peldavik.securityschool.contract.MyForumContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyForumPresenter<V extends MyForumContract.View> extends BasePresenter<V>
        implements MyForumContract.Presenter<V> {


    @Override
    public void getData(boolean mine,int pageNum,int pageSize,long schoolId,long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ForumRequestBean forumRequestBean = new ForumRequestBean(mine,pageNum,pageSize,schoolId,userId);
            ApiManager.getInstance().createApi(ApiService.class).getSchoolForum(forumRequestBean).enqueue(new Callback<ForumBean>() {
                @Override
                public void onResponse(Call<ForumBean> call, Response<ForumBean> response) {
                    // The view may have detached while waiting, so it is checked again; if it is
                    // gone the response and the loading state are left alone.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.isSuccessful()) {
                            ForumBean message = response.body();
                            // With a successful HTTP status but no body the user gets the toast,
                            // not networkError.
                            if (message == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                //调用成功
                                if (message.getCode() == 0) {  //请求成功
                                    getMvpView().setData(message);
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
                public void onFailure(Call<ForumBean> call, Throwable t) {
                    // Transport or conversion failure still clears the indicator before reporting
                    // the error.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void deleteForum(String postsId,long userId) {
        // The null check guards only showLoading; the request below is built and sent even when no
        // view is attached.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        ForumDeleteRequestBean forumDeleteRequestBean = new ForumDeleteRequestBean(postsId,userId);
        ApiManager.getInstance().createApi(ApiService.class).forumDelete(forumDeleteRequestBean).enqueue(new Callback<ForumDeleteBean>() {
            @Override
            public void onResponse(Call<ForumDeleteBean> call, Response<ForumDeleteBean> response) {
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    if (response.isSuccessful()) {
                        ForumDeleteBean message = response.body();
                        if (message == null) {
                            // Unlike getData, an empty body here is reported through networkError
                            // instead of the toast.
                            getMvpView().networkError();
                        } else {
                            //调用成功
                            if (message.getCode() == 0) {  //请求成功
                                getMvpView().onDeleteSucc(message);
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    } else {
                        // An HTTP error status shows the toast, so the view sees different
                        // outcomes for an empty body and an error status.
                        getMvpView().showToast("网络异常，请稍后重试");
                    }
                }

            }

            @Override
            public void onFailure(Call<ForumDeleteBean> call, Throwable t) {
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    getMvpView().networkError();
                }
            }
        });
    }
}
