/*
 * Requests a page of feed items and routes the outcome to the view. getFeedList packs its six
 * filter and paging arguments into a FeedListReq and enqueues the call only while a view is
 * attached. Each callback checks the view again and hides the loader before reporting. A
 * successful status whose body has code 0 or 108 goes to onGetFeedListSuccess; an empty body, an
 * unsuccessful status or a transport failure goes to networkError, as does any other code.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.FeedListReq;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.contract.PictureWordsContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of feed items filtered by category, format, school and user.
 */
public class PictureWordsPresenter<V extends PictureWordsContract.View> extends BasePresenter<V> implements PictureWordsContract.Presenter<V> {

    @Override
    public void getFeedList(String category, String format, int pageNo, int pageSize, long schoolId, long userId) {
        // No loader is shown here, yet the callbacks call hideLoading on every outcome they
        // report.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            FeedListReq tag = new FeedListReq(category, format, pageNo, pageSize, schoolId, userId);
            ApiManager.getInstance().createApi(ApiService.class).getFeedList(tag).enqueue(new Callback<FeedListRsp>() {
                @Override
                public void onResponse(Call<FeedListRsp> call, Response<FeedListRsp> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // isSuccessful accepts any 2xx status, for example 200 or 204, so this
                        // test is broader than the exact 200 check used by some sibling
                        // presenters.
                        if (response.isSuccessful()) {
                            FeedListRsp bean = response.body();
                            // Code 108 is accepted together with 0, so a body with code 108 is
                            // delivered to the view like a normal result.
                            if (bean == null) {
                                getMvpView().networkError();
                            } else if (bean.getCode() == 0 || bean.getCode() == 108) {
                                getMvpView().onGetFeedListSuccess(bean);
                            } else {
                                getMvpView().networkError();
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }

                }

                @Override
                public void onFailure(Call<FeedListRsp> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }

    }

}
