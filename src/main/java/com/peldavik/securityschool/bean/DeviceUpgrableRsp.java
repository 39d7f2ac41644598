/*
 * Maps the reply that tells whether a watch has a firmware update waiting, as one boolean under
 * data.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Whether a watch has a firmware update.
 */
public class DeviceUpgrableRsp implements IHttpRsp {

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
     * The watch's update state.
     */
    public static class DataBean {

        /**
         * Reads false when the response omits it, the same as no update; data itself is null when
         * the response has no data object.
         */
        private boolean upgradeable;

        public boolean isUpgradeable() {
            return upgradeable;
        }
    }
}
