package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.PaymentRecordsRsp;

public interface PaymentRecordsContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * pageNum precedes pageSize, and both are int, so a swapped call still compiles.
         */
        void getData(int pageNum, int pageSize, long userId);
    }

    interface View extends MvpView {
        void setData(PaymentRecordsRsp paymentRecordsRsp);
    }
}
