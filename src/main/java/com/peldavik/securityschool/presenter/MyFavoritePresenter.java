/*
 * Lists and removes the user's collected feeds for a view implementing MyFavoriteContract.View.
 * Both methods skip the request entirely when no view is attached, enqueue an asynchronous
 * Retrofit call, and check the view again in the callback before reporting. A non-zero server code
 * passes the server's message to operatorFail, while an empty body, an HTTP error status or a
 * transport failure ends in networkError. Only deleteCollectFeed shows a loading indicator, and it
 * hides it in every callback path that finds a view attached.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.contract.MyFavoriteContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFavoritePresenter<V extends MyFavoriteContract.View> extends BasePresenter<V> implements MyFavoriteContract.Presenter<V> {
    @Override
    public void listCollectFeed(long userId, String type, int pageNum, int pageSize) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // A service instance is obtained from the ApiManager singleton on each call rather
            // than kept in a field.
            ApiService apiService = ApiManager.getInstance().createApi(ApiService.class);
            apiService.listCollectFeed(userId, type, pageNum, pageSize).enqueue(new Callback<FeedListRsp>() {
                @Override
                public void onResponse(Call<FeedListRsp> call, Response<FeedListRsp> response) {
                    // The view may detach while the request is in flight, so it is checked again
                    // before any call on it.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        if (response.isSuccessful()) {
                            FeedListRsp bean = response.body();
                            // An empty body is treated like a transport error, not as an empty
                            // list.
                            if (bean == null) {
                                getMvpView().networkError();
                            } else {
                                if (bean.getCode() == 0) {
                                    getMvpView().onListCollectFeedSuccess(bean);
                                } else {
                                    // The server's message is forwarded so the view can show why a
                                    // non-zero code was returned.
                                    getMvpView().operatorFail(bean.getMessage());
                                }
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FeedListRsp> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void deleteCollectFeed(String feedIds, long userId) {
        // showLoading runs before enqueue, and both callbacks call hideLoading first, so the
        // indicator is cleared whatever the outcome.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiService apiService = ApiManager.getInstance().createApi(ApiService.class);
            apiService.deleteCollectFeed(feedIds, userId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        // Hiding before the outcome call lets the view react to success or error
                        // with the indicator already gone.
                        getMvpView().hideLoading();
                        if (response.isSuccessful()) {
                            BaseBean bean = response.body();
                            if (bean == null) {
                                getMvpView().networkError();
                            } else {
                                if (bean.getCode() == 0) {
                                    getMvpView().onDeleteCollectFeedSuccess(bean);
                                } else {
                                    getMvpView().operatorFail(bean.getMessage());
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
