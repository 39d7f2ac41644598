/*
 * Requests one page of schools in a province and returns it to the view together with that
 * province. The call is made only while a view is attached. RequestCallback, constructed with the
 * view, covers the outcomes other than success.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.SchoolListBean;
import com.peldavik.securityschool.bean.SchoolListRequestBean;
import com.peldavik.securityschool.contract.SchoolListContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

public class SchoolListPresenter<V extends SchoolListContract.View> extends BasePresenter<V> implements SchoolListContract.Presenter<V> {

    @Override
    public void getSchoolList(String province, int pageNo, int pageSize) {
        if (AndroidUtils.checkNotNull(getMvpView())) {

            // province is also captured by the callback below and passed to onGetSucc, so each
            // result arrives paired with the province it was requested for.
            SchoolListRequestBean request = new SchoolListRequestBean(province, pageNo, pageSize);
            ApiManager.getInstance().createApi(ApiService.class)
                    .getDeviceSchoolList(request)
                    .enqueue(new RequestCallback<V, SchoolListBean>(getMvpView()) {
                        @Override
                        public void onSuccess(SchoolListBean data) {
                            // Checked again because the response can arrive after the view has
                            // detached.
                            if (getMvpView() != null)
                                getMvpView().onGetSucc(province, data);
                        }
                    });
        }

    }

}
