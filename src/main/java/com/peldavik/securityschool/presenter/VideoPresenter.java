/*
 * Loads a paged feed list and records when a feed item is displayed. getFeedList packs its
 * arguments into a FeedListReq and may show loading first. On a response it hides loading and
 * passes the list on when the body code is 0 or 108. increaseDisplayCount sends a feed id and a
 * user id. On any 2xx response it tells the view to bump the count at the given list position
 * without inspecting the body.
 */
package com.peldavik.securityschool.presenter;

import android.support.annotation.NonNull;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.FeedListReq;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.contract.VideoContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPresenter<V extends VideoContract.View>
        extends BasePresenter<V>
        implements VideoContract.Presenter<V> {

    private String TAG = VideoPresenter.class.getSimpleName();

    @Override
    public void getFeedList(String category, String format, int pageNo, int pageSize, long schoolId, long userId, boolean showLoading) {

        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        // With showLoading false no indicator is shown, yet the callback still calls hideLoading
        // on every outcome, so the view receives a hide even when no show came first.
        if (showLoading) {
            getMvpView().showLoading();
        }

        // Paging values are forwarded unchanged; pageNo and pageSize are not range-checked here.
        FeedListReq req = new FeedListReq(category, format, pageNo, pageSize, schoolId, userId);


        ApiManager.getInstance().createApi(ApiService.class)
                .getFeedList(req).enqueue(new Callback<FeedListRsp>() {
            @Override
            public void onResponse(@NonNull Call<FeedListRsp> call, @NonNull Response<FeedListRsp> response) {

                //如果view销毁了 则直接返回
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                getMvpView().hideLoading();
                //业务代码
                if (response.isSuccessful()) {
                    FeedListRsp bean = response.body();

                    if (bean == null) {
                        getMvpView().networkError();
                    } else {
                        // Both accepted body codes lead to the same onGetFeedListSuccess call, so
                        // the view cannot tell them apart; any other code, for example 1, goes to
                        // networkError.
                        if (bean.getCode() == 0 || bean.getCode() == 108) {
                            getMvpView().onGetFeedListSuccess(bean);
                        } else {
                            getMvpView().networkError();
                        }
                    }
                } else {
                    getMvpView().networkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FeedListRsp> call, @NonNull Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                getMvpView().hideLoading();
                getMvpView().networkError();
            }
        });
    }

    @Override
    public void increaseDisplayCount(long feedId, long userId, final int position) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        ApiManager.getInstance().createApi(ApiService.class)
                .increaseDisplayCount(feedId, userId).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                //如果view销毁了 则直接返回
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                //业务代码
                if (response.isSuccessful()) {
                    // Only the HTTP status is checked. The BaseBean body and its code are ignored,
                    // so a 2xx response with a nonzero body code still increments the count at
                    // position.
                    getMvpView().increaseDisplayCount(position);
                } else {
                    getMvpView().networkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                getMvpView().hideLoading();
                getMvpView().networkError();
            }
        });
    }

}
