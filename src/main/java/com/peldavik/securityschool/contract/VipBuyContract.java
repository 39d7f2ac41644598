/*
 * Declares VIP card buying: loading a VipListBean, buying a level through Ali or Wx with a payWay,
 * and checking a trade's status. Each request has one success callback.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.VipBuyCheckResponseBean;
import com.peldavik.securityschool.bean.VipBuyResponseBean;
import com.peldavik.securityschool.bean.VipListBean;

public interface VipBuyContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData();

        /**
         * buyCardAli and buyCardWx share one signature, and their callbacks share
         * VipBuyResponseBean, so only the method called tells the two apart.
         */
        void buyCardAli(String payWay, long userId, long vipLevelId);

        void buyCardWx(String payWay, long userId, long vipLevelId);

        /**
         * The status result goes to View.checkStatusSuccess.
         */
        void checkStatus(String outTradeNo, String payWay);
    }

    interface View extends MvpView {
        void setData(VipListBean dataList);

        void buyCardWxSuccess(VipBuyResponseBean bean);

        void buyCardAliSuccess(VipBuyResponseBean bean);

        void checkStatusSuccess(VipBuyCheckResponseBean bean);
    }
}
