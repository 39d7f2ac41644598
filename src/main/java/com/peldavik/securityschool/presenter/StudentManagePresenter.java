/*
 * Drives a student management screen: loading a user's student list, toggling the ignore-alarm
 * flag for one student, and asking which devices can be upgraded. Each method returns early
 * without a view; otherwise it builds an ApiService from the ApiManager singleton and enqueues one
 * asynchronous call. getData and sendDeviceUpgrableReq show loading first and hand outcomes to
 * RequestCallback, overriding only onSuccess. ignoreAlarm uses a raw Retrofit Callback instead, so
 * that every non-success outcome goes to networkError and the list position is carried back to the
 * view.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.IgnoreAlarmRequestBean;
import com.peldavik.securityschool.bean.ManyDeviceUpgrableRsp;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.contract.StudentManageContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentManagePresenter<V extends StudentManageContract.View>
        extends BasePresenter<V>
        implements StudentManageContract.Presenter<V> {

    @Override
    public void getData(long userId) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        getMvpView().showLoading();
        ApiService apiService = ApiManager
                .getInstance().createApi(ApiService.class);
        Call<StudentList> call = apiService.getStudentList(userId);
        call.enqueue(new RequestCallback<V, StudentList>(getMvpView()) {
            @Override
            public void onSuccess(StudentList studentList) {
                if (getMvpView() != null) {
                    getMvpView().setData(studentList);
                }
            }
        });
    }

    /**
     * @param ignoreAlarm 是否忽略告警
     * @param position    列表中的位置
     */
    @Override
    public void ignoreAlarm(boolean ignoreAlarm, long studentId, long userId, final int position) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }

        // The request body bundles the flag with both ids, but position is not sent. It is kept
        // final so the anonymous callback can hand it back unchanged: position 3 comes back as
        // ignoreAlarmSuccess(bean, 3).
        IgnoreAlarmRequestBean bean = new IgnoreAlarmRequestBean(ignoreAlarm, studentId, userId);
        ApiService apiService = ApiManager.getInstance().createApi(ApiService.class);
        Call<BaseBean> call = apiService.ignoreAlarm(bean);
        call.enqueue(new Callback<BaseBean>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                //如果view销毁了 则直接返回
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                //业务代码
                if (response.code() == 200) {
                    // Only exact status 200 is handled. Any other status, including other 2xx
                    // codes, is reported as networkError. A null body or a nonzero
                    // code is reported as networkError.
                    BaseBean bean = response.body();

                    if (null != bean) {
                        if (bean.getCode() == 0) {
                            // Success needs a 200 status with a non-null body whose code is 0. The
                            // server's bean goes to the view together with the captured position,
                            // so the view can update that row.
                            getMvpView().ignoreAlarmSuccess(bean, position);
                        } else {
                            getMvpView().networkError();
                        }
                    } else {
                        getMvpView().networkError();
                    }
                } else {
                    getMvpView().networkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                // Transport failures such as no connection or a timeout end in the same
                // networkError call as bad statuses and nonzero codes, so the view cannot tell
                // these cases apart.
                getMvpView().networkError();
            }
        });
    }

    @Override
    public void sendDeviceUpgrableReq(String deviceIds) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        getMvpView().showLoading();
        ApiService apiService = ApiManager.getInstance().createApi(ApiService.class);

        // deviceIds is passed on as one String, so the caller supplies all ids already combined in
        // whatever form the API expects.
        Call<ManyDeviceUpgrableRsp> call = apiService.devicesUpgradeable(deviceIds);
        call.enqueue(new RequestCallback<V, ManyDeviceUpgrableRsp>(getMvpView()) {
            @Override
            public void onSuccess(ManyDeviceUpgrableRsp data) {
                if (getMvpView() != null) {
                    getMvpView().onSendDeviceUpgrableReqSucc(data);
                }
            }
        });
    }


}
