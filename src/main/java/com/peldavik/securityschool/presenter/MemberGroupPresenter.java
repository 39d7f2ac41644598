/*
 * Loads a group's details and lets the user leave the group. Both methods follow the same order:
 * check the view, show the loading indicator, enqueue, then in the callback check the view again,
 * hide the indicator and route the reply. Status 200 with body code 0 goes to the success method,
 * any other code shows the server's message, and an empty body or a transport failure reports
 * networkError().
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.GroupDetail;
import com.peldavik.securityschool.contract.GroupDetailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberGroupPresenter<V extends GroupDetailContract.View> extends BasePresenter<V> implements GroupDetailContract.Presenter<V> {
    @Override
    public void getData(long groupId) {
        // Returns before showing the loader or sending anything when the view check fails, so no
        // indicator is left showing for a request that never went out.
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        getMvpView().showLoading();
        ApiManager.getInstance().createApi(ApiService.class)
                .groupDetail(groupId)
                .enqueue(new Callback<GroupDetail>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(Call<GroupDetail> call, Response<GroupDetail> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // A status other than 200 ends after the loader is hidden, with no further
                        // view call. quitGroup differs here by reporting networkError() for that
                        // case.
                        if (response.code() == 200) {
                            GroupDetail resp = response.body();
                            if (resp == null) {
                                // An empty 200 body is reported the same way as a transport
                                // failure.
                                getMvpView().networkError();
                            } else {
                                if (resp.getCode() == 0) {
                                    getMvpView().setData(resp);
                                } else {
                                    // getMessage() is passed to showToast exactly as received from
                                    // the server.
                                    getMvpView().showToast(resp.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupDetail> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                });

    }

    @Override
    public void quitGroup(long groupId, long parentId) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        getMvpView().showLoading();
        // The arguments go to quitGroup in the order parentId, groupId, which is the reverse of
        // this method's own parameter order.
        ApiManager.getInstance().createApi(ApiService.class)
                .quitGroup(parentId,groupId)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // Another status or an empty body is a network error, and a nonzero code
                        // shows the server message.
                        if (response.code() == 200) {
                            BaseBean resp = response.body();
                            if (resp == null) {
                                getMvpView().networkError();
                            } else {
                                if (resp.getCode() == 0) {
                                    getMvpView().quitGroupSuccess(resp);
                                } else {
                                    getMvpView().showToast(resp.getMessage());
                                }
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                });
    }
}
