/*
 * Holds the response carrying the location refresh interval: code and message through IHttpRsp,
 * and data as a bare long rather than a nested object.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Location refresh interval response; data is the interval.
 */
public class RefreshStudentLocationIntevelBean implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Defaults to 0 when never set; its unit is not fixed here.
     */
    private long data;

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

    public long getData() {
        return data;
    }
}
