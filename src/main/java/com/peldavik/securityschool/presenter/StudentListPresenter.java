/*
 * Fetches a school's device student list filtered by a keyword and passes the result to the view.
 * getStudentList skips the request when no view is attached and enqueues the call through
 * RequestCallback. It forwards the parsed bean to onGetSucc only if a view is still attached when
 * the success callback fires.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.StudentListBean;
import com.peldavik.securityschool.contract.StudentListContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

import retrofit2.Call;

public class StudentListPresenter<V extends StudentListContract.View>
        extends BasePresenter<V>
        implements StudentListContract.Presenter<V> {

    @Override
    public void getStudentList(String keyword, long schoolId) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        ApiService apiService = ApiManager
                .getInstance().createApi(ApiService.class);
        // keyword and schoolId go to the API unchanged; no trimming or null check happens here.
        Call<StudentListBean> call = apiService.getDeviceStudentList
                (keyword, schoolId);
        call.enqueue(new RequestCallback<V, StudentListBean>(getMvpView()) {
            @Override
            public void onSuccess(StudentListBean data) {
                if (getMvpView() != null) {
                    getMvpView().onGetSucc(data);
                }
            }
        });
    }
}
