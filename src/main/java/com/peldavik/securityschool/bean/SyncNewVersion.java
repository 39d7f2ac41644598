/*
 * Wraps the status code, message and a single version record, not a list. Every version field has
 * only a getter, so values come solely from deserialization; absent ones read as 0, null or false.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Latest app version response.
 */
public class SyncNewVersion implements IHttpRsp {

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
     * The newest version: number, name, package, download address, notes and whether the update is
     * forced.
     */
    public static class DataBean {

        /**
         * An int, so comparing it with another version code is a plain numeric test. A missing
         * value reads as 0, which is below any positive code.
         */
        private int versionCode;
        private String versionName;
        private String packageName;
        private String downloadUrl;
        private String description;
        /**
         * Reads false when the field is absent, so a missing field never marks the update as
         * forced.
         */
        private boolean force;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }

        public boolean isForce() {
            return force;
        }
    }
}
