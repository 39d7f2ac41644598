/*
 * Loads the detail of one notice for a screen. getData shows loading, requests noticeDetail with
 * the notice id and userType, then hides loading and chooses a view callback based on the response
 * code.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.NoticeDetailBean;
import com.peldavik.securityschool.contract.NoticeDetailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeDetailPresenter<V extends NoticeDetailContract.View> extends BasePresenter<V> implements NoticeDetailContract.Presenter<V> {
    /**
     * Code 0 passes the whole bean to setData, and code 109 calls exit. A non-2xx status, a null
     * body, any other code or a failed call all end in networkError.
     */
    @Override
    public void getData(long id, String userType) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).noticeDetail(id, userType).enqueue(new Callback<NoticeDetailBean>() {
                @Override
                public void onResponse(Call<NoticeDetailBean> call, Response<NoticeDetailBean> response) {
                    // The screen may have closed before the response arrived, so the view is
                    // fetched again. If it is gone, the response is ignored.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.isSuccessful()) {
                            NoticeDetailBean noticeDetailBean = response.body();
                            if (noticeDetailBean == null) {
                                getMvpView().networkError();
                            } else {
                                if (noticeDetailBean.getCode() == 0) {
                                    getMvpView().setData(noticeDetailBean);
                                } else if(noticeDetailBean.getCode()==109){
                                    getMvpView().exit();
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }

                }

                @Override
                public void onFailure(Call<NoticeDetailBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
