/*
 * Pairs three payment requests with three View callbacks, each taking its own response bean. The
 * View declares only success callbacks.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CommunicatePayRep;
import com.peldavik.securityschool.bean.CommunicatePayRsp;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.StatusCheckRsp;

/**
 * Covers fetching pay info, submitting a CommunicatePayRep, and checking a payment status by
 * outTradeNo and payType.
 */
public interface PaymentContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getPayInfo(long userId);

        void communicatePay(CommunicatePayRep rep);

        /**
         * Both arguments are Strings, outTradeNo first and payType second, so a swapped call still
         * compiles.
         */
        void payStatusCheck(String outTradeNo, String payType);
    }

    interface View extends MvpView {
        void onGetPayInfoSuccess(GetPayInfo rsp);
        void communicatePaySuccess(CommunicatePayRsp rsp);
        void payStatusCheckSuccess(StatusCheckRsp rsp);
    }
}
