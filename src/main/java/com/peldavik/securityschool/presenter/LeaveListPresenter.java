/*
 * Loads one page of a parent's leave records. getData wraps the paging values and parentId in a
 * LeaveListRequestBean, sends it through ApiService, and gives a code-0 reply to the view's
 * setData. Other codes show the server message, and a missing body or a transport failure shows
 * networkError.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.LeaveListRequestBean;
import com.peldavik.securityschool.bean.LeaveListResponseBean;
import com.peldavik.securityschool.contract.LeaveListContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveListPresenter<V extends LeaveListContract.View> extends BasePresenter<V> implements LeaveListContract.Presenter<V> {

    private static final String TAG=LeaveListPresenter.class.getSimpleName();

    @Override
    public void getData(int pageNo, int pageSize, long parentId) {
        // Logs the request arguments at error level. parentId appears under the label "userId".
        Log.e(TAG,"pageNo:"+pageNo+",pageSize:"+pageSize+",userId:"+parentId);
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // pageNo and pageSize are passed through unchanged. Any paging base or bounds are left
            // to the server.
            LeaveListRequestBean leave = new LeaveListRequestBean(pageNo, pageSize, parentId);
            ApiManager.getInstance().createApi(ApiService.class).getLeaveList(leave).enqueue(new Callback<LeaveListResponseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<LeaveListResponseBean> call, Response<LeaveListResponseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            LeaveListResponseBean data = response.body();
                            // A 200 reply without a body is treated as a network error.
                            if (data == null) {
                                getMvpView().networkError();
                            } else {
                                if (data.getCode() == 0) {
                                    getMvpView().setData(data);
                                } else {
                                    getMvpView().showToast(data.getMessage());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LeaveListResponseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

}
