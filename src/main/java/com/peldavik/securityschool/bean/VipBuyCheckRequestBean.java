/*
 * Pairs an out-trade number with a pay-way string, both set by the constructor.
 */
package com.peldavik.securityschool.bean;

public class VipBuyCheckRequestBean {
    String outTradeNo;
    String payWay;

    public VipBuyCheckRequestBean(String outTradeNo, String payWay) {
        this.outTradeNo = outTradeNo;
        this.payWay = payWay;
    }
}
