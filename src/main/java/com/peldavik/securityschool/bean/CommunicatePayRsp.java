/*
 * Maps the reply that creates a payment order: besides code and message, it carries the order
 * number and the order string for the pay client, both as plain strings passed on unchanged.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * An order created for a payment.
 */
public class CommunicatePayRsp implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the response has no data object, so check it before reading the order.
     */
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
     * The order number and the order string handed to the pay client.
     */
    public static class DataBean {

        private String outTradeNo;
        private String orderString;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getOrderString() {
            return orderString;
        }
    }
}
