/*
 * Holds the response with the firmware update state of several watches: code and message via
 * IHttpRsp, and a list with one entry per watch.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Firmware update state of several watches.
 */
public class ManyDeviceUpgrableRsp implements IHttpRsp {

    private int code;
    private String message;
    /**
     * A bare list with one DataBean per watch; getData returns it itself, and it is null until
     * set.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One watch's update state.
     */
    public static class DataBean {

        private long deviceId;
        /**
         * Both flags default to false, so an entry lacking them reads as neither upgradeable nor
         * upgrading.
         */
        private boolean upgradeable;
        private boolean upgrading;

        public long getDeviceId() {
            return deviceId;
        }

        public boolean isUpgradeable() {
            return upgradeable;
        }

        public boolean isUpgrading() {
            return upgrading;
        }
    }
}
