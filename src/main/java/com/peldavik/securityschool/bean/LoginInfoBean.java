/*
 * Carries the login response: code and message via IHttpRsp, and data describing the signed-in
 * user. DataBean bundles the user's id and profile, a session token, the IM id and token, and
 * membership fields, each read through a getter only.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Login response; data holds the logged-in user.
 */
public class LoginInfoBean implements IHttpRsp {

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
     * The logged-in user with the session token and the IM credentials.
     */
    public static class DataBean {

        private long id;
        private String name;
        private String portrait;
        /**
         * The session token as a plain string; it is null until set.
         */
        private String token;
        private String rongcloudId;
        /**
         * The IM token, kept separate from the session token.
         */
        private String rongcloudToken;
        /**
         * A long that reads 0 when never set, the same as having no days left.
         */
        private long vipLeftDay;
        private String vipType;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getToken() {
            return token;
        }

        public String getRongcloudId() {
            return rongcloudId;
        }

        public String getRongcloudToken() {
            return rongcloudToken;
        }

        public long getVipLeftDay() {
            return vipLeftDay;
        }

        public String getVipType() {
            return vipType;
        }
    }
}
