/*
 * Holds the response to an order state check: code and message through IHttpRsp, and data wrapping
 * one status string.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * State of an order.
 */
public class StatusCheckRsp implements IHttpRsp {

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
     * The order's state.
     */
    public static class DataBean {

        /**
         * A free string; nothing here limits it to known states, so callers compare it to the
         * values they expect.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
