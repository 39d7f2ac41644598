/*
 * Carries the response for one group member: code and message via IHttpRsp, and data with the
 * member's name, phone and photo.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * One group member.
 */
public class MemberDetail implements IHttpRsp {

    private int code;
    private String message;
    /**
     * There is no setter, so this is null until set by reflection.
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
     * The member's name, phone and photo.
     */
    public static class DataBean {

        private String name;
        /**
         * The phone number is kept as a string; it is null until set.
         */
        private String phone;
        private String portrait;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
