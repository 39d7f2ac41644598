/*
 * Declares the payment flow. getPayInfo asks for payment info for a user id, communicatePay sends
 * a CommunicateCostPayRep, and payStatusCheck asks about an order by its id and pay type.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CommunicateCostPayRep;
import com.peldavik.securityschool.bean.CommunicatePayRsp;
import com.peldavik.securityschool.bean.CostPayStudentBean;
import com.peldavik.securityschool.bean.StatusCheckRsp;

public interface CostPaymentContract {
    interface Presenter<V extends View> extends MvpPresenter<V> {
        void communicatePay(CommunicateCostPayRep communicateCostPayRep);

        void getPayInfo(long userId);

        /**
         * Takes the order id and the pay type. The outcome arrives only through
         * payStatusCheckSuccess.
         */
        void payStatusCheck(String orderId, String payType);
    }

    /**
     * Every method of this View is a success callback; none handles a failure.
     */
    interface View extends MvpView {
        void onGetPayInfoSuccess(CostPayStudentBean bean);

        void communicatePaySuccess(CommunicatePayRsp communicatePayRsp);

        void payStatusCheckSuccess(StatusCheckRsp statusCheckRsp);
    }
}
