/*
 * Wraps the status code, message and one name and portrait pair. Both are strings with getters
 * only, so they hold the server's values, or null when absent.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * The user's name and photo after a change.
 */
public class UserNameInfo implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the answer has no data object, so a caller of getData has to allow for null before
     * reading name or portrait.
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
     * The user's name and photo.
     */
    public static class DataBean {

        private String name;
        private String portrait;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
