/*
 * Wraps the status code, message and a bare int as data rather than an object. A missing data
 * field therefore reads as 0, the same as a real count of zero.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Number of unread comments on the user's forum posts.
 */
public class UnReadCountResponseBean implements IHttpRsp {

    private int code;
    private String message;
    private int data;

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

    public int getData() {
        return data;
    }
}
