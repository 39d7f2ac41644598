/*
 * Fetches a page of a user's SOS records for the list screen. getSOS shows the loader, builds an
 * SOSListRequest from page number, page size and user id, and enqueues the call only when a view
 * is attached. The callbacks check the view again and hide the loader. A 200 response with body
 * code 0 goes to setSOS; an empty body, any other code or a transport failure goes to
 * networkError.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.SOSList;
import com.peldavik.securityschool.bean.SOSListRequest;
import com.peldavik.securityschool.contract.SOSListContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SOSPresenter<V extends SOSListContract.View> extends BasePresenter<V> implements SOSListContract.Presenter<V> {
    @Override
    public void getSOS(int pageNo, int pageSize, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // Paging values go to the server as given; nothing here checks that pageNo or pageSize
            // are positive.
            SOSListRequest sosListRequest = new SOSListRequest(pageNo, pageSize, userId);
            Call<SOSList> call = ApiManager.getInstance().createApi(ApiService.class).getSOSList(sosListRequest);
            call.enqueue(new Callback<SOSList>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<SOSList> call, Response<SOSList> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            SOSList sosList = response.body();
                            // A null body after a 200 counts as an error rather than an empty
                            // list, so setSOS is never called with null.
                            if (sosList == null) {
                                getMvpView().networkError();
                            } else if (sosList.getCode() == 0) {
                                getMvpView().setSOS(sosList);
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SOSList> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
