/*
 * Maps the reply to binding a watch, giving the new device id under data alongside the shared code
 * and message.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Bind response; data carries the id of the newly bound watch.
 */
public class BindDeviceRsp implements IHttpRsp {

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
     * The bound watch.
     */
    public static class DataBean {

        /**
         * Stays 0 if the response omits it, and a caller cannot tell that apart from a real id of
         * 0.
         */
        private long deviceId;

        public long getDeviceId() {
            return deviceId;
        }
    }
}
