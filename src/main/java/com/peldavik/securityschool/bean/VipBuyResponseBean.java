package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * An order created for a VIP card.
 */
public class VipBuyResponseBean implements IHttpRsp {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The order string handed to the pay client and the order's trade number, which the status
     * check names.
     */
    public static class DataBean {

        private String orderString;
        private String outTradeNo;

        public String getOrderString() {
            return orderString;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
