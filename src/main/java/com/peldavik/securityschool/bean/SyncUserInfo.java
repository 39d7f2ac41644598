/*
 * Wraps the status code, message and one account record. The account fields have only getters, so
 * each holds what deserialization gave it, or a default when absent: null for name and vipType, 0
 * for the two day counts.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * The logged-in user's account.
 */
public class SyncUserInfo implements IHttpRsp {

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
     * Name, days of protection and the VIP card's type and days left.
     */
    public static class DataBean {

        private String name;
        private long protectDay;
        private String vipType;
        /**
         * A long count of days. A missing field also gives 0, so it looks the same as a real 0.
         */
        private long vipLeftDay;

        public String getName() {
            return name;
        }

        public long getProtectDay() {
            return protectDay;
        }

        public String getVipType() {
            return vipType;
        }

        public long getVipLeftDay() {
            return vipLeftDay;
        }
    }
}
