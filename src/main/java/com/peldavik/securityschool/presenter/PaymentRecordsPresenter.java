/*
 * Requests one page of a user's payment records and passes a successful response to the view's
 * setData. The request body is built from page number, page size and user id, and the call is made
 * only while a view is attached. RequestCallback, given the view at construction, covers the
 * outcomes other than success.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.CommonRequest;
import com.peldavik.securityschool.bean.PaymentRecordsRsp;
import com.peldavik.securityschool.contract.PaymentRecordsContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

public class PaymentRecordsPresenter<V extends PaymentRecordsContract.View> extends BasePresenter<V> implements PaymentRecordsContract.Presenter<V> {
    private String TAG = PaymentRecordsPresenter.class.getSimpleName();

    @Override
    public void getData(int pageNo, int pageSize, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            CommonRequest tag=new CommonRequest(pageNo,pageSize,userId);
            ApiManager.getInstance().createApi(ApiService.class)
                    .getPayRecords(tag)
                    .enqueue(new RequestCallback<V, PaymentRecordsRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(PaymentRecordsRsp data) {
                            // Checked again since the view can detach while the call is pending; a
                            // detached view simply drops the result.
                            if (getMvpView() != null)
                                getMvpView().setData(data);
                        }
                    });
        }

    }

}
