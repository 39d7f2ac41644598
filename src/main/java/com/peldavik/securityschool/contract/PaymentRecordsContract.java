package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.PaymentRecordsRsp;

public interface PaymentRecordsContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * pageSize precedes pageNum, and both are int, so a swapped call still compiles.
         */
        void getData(int pageSize, int pageNum, long id);
    }

    interface View extends MvpView {
        void setData(PaymentRecordsRsp paymentRecordsRsp);
    }
}
