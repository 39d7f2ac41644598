package com.peldavik.securityschool.bean;

/**
 * Request for the state of an order paid with payType.
 */
public class StatusCheckRep {

    String outTradeNo;
    String payType;

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
