/*
 * Pages through the user's saved forum posts and removes a post from that list. getCollect sends
 * the page number, page size and user id in one request body and passes a 2xx reply with code 0 to
 * setDataCollect. cancelCollect shows the loader, sends the post id and user id, and calls
 * onCancelSucc on code 0. In both methods, an empty body or a non-2xx status shows a fixed retry
 * toast and a transport failure calls networkError().
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ForumCollectionRequestBean;
import com.peldavik.securityschool.bean.MyForumCollectionRequestBean;
import com.peldavik.securityschool.bean.MyForumCollectionResponseBean;
import com.peldavik.securityschool.contract.MyCollectionContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCollectionPresenter<V extends MyCollectionContract.View> extends BasePresenter<V> implements MyCollectionContract.Presenter<V> {
    @Override
    public void getCollect(int pageNo, int pageSize, long userId) {
        // Unlike the other methods, getCollect makes no view check and shows no loader before
        // enqueueing, so the request is sent even without a view; only the callbacks check the
        // view.
        MyForumCollectionRequestBean myForumCollectionResponseBean = new MyForumCollectionRequestBean(pageNo,pageSize,userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .myForumCollection(myForumCollectionResponseBean)
                .enqueue(new Callback<MyForumCollectionResponseBean>() {
                    @Override
                    public void onResponse(Call<MyForumCollectionResponseBean> call, Response<MyForumCollectionResponseBean> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            MyForumCollectionResponseBean resp = response.body();
                            if (resp == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                // For a non-zero code, the view both shows the server message as a
                                // toast and receives networkError(), so it gets two signals for
                                // one failed page.
                                if (resp.getCode() == 0) {
                                    getMvpView().setDataCollect(resp);
                                } else {
                                    getMvpView().showToast(resp.getMessage());
                                    getMvpView().networkError();
                                }
                            }
                        } else {
                            getMvpView().showToast("网络异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<MyForumCollectionResponseBean> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().networkError();
                    }
                });

    }

    @Override
    public void cancelCollect(String postId, long userId) {
        // A failed view check only skips the loader; the cancel request is still sent.
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
        }

        ForumCollectionRequestBean forumCollectionRequestBean = new ForumCollectionRequestBean(postId,userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumCollectionCancel(forumCollectionRequestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // Response handling runs only inside the view check, so when that check
                        // fails nothing happens, not even hideLoading.
                        if (AndroidUtils.checkNotNull(getMvpView())){
                            getMvpView().hideLoading();
                            if (response.isSuccessful()) {
                                BaseBean resp = response.body();
                                if (resp == null) {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                } else {
                                    if (resp.getCode() == 0) {
                                        getMvpView().onCancelSucc(resp);
                                    } else {
                                        // Unlike getCollect, a non-zero code here shows only the
                                        // server message and does not call networkError().
                                        getMvpView().showToast(resp.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().showToast("网络异常，请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        // Failure handling follows the same rule as onResponse: the loader is
                        // hidden and networkError() is called only when the view check passes.
                        if (AndroidUtils.checkNotNull(getMvpView())){
                            getMvpView().hideLoading();
                            getMvpView().networkError();
                        }
                    }
                });

    }
}
