/*
 * Holds the response listing the user's pupils, each with the watch bound to it: code and message
 * through IHttpRsp, and data as a list with one entry per pupil. Each entry mixes pupil fields,
 * watch identity and watch state flags. Most fields have only getters, but tel, ignoreAlarmFlag,
 * upgradeable and upgrading have setters, so an entry can be updated in place after a change
 * without a new response.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * The user's pupils with their watches.
 */
public class StudentList implements IHttpRsp {

    private int code;
    private String message;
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
     * One pupil and the watch bound to it; cached as JSON with Gson.
     */
    public static class DataBean {

        private long studentId;
        private String studentName;
        private String portrait;
        private long schoolId;
        private String schoolName;
        private String relation;
        /**
         * deviceId is a long key, while deviceNo, deviceSn and doId are separate string
         * identifiers of the same watch; none is derived from another here.
         */
        private long deviceId;
        private String deviceName;
        private String deviceNo;
        private String deviceSn;
        private String doId;
        private String tel;
        private String mode;
        private String status;
        private String supplier;
        /**
         * protectDays and alarmCount are counts as received; nothing here computes or limits them.
         */
        private long protectDays;
        private int alarmCount;
        /**
         * Its setter changes only this object; a cached JSON copy of the list keeps the old value
         * until it is written again.
         */
        private boolean ignoreAlarmFlag;
        private boolean whiteListOpened;
        /**
         * upgradeable and upgrading are independent flags, and their setters do not change each
         * other, so a caller keeps them consistent itself.
         */
        private boolean upgradeable;
        private boolean upgrading;

        public long getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getPortrait() {
            return portrait;
        }

        public long getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getRelation() {
            return relation;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public String getDoId() {
            return doId;
        }

        public String getTel() {
            return tel;
        }

        /**
         * Changes only this entry; other copies of the list keep the old number.
         */
        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getMode() {
            return mode;
        }

        public String getStatus() {
            return status;
        }

        public String getSupplier() {
            return supplier;
        }

        public long getProtectDays() {
            return protectDays;
        }

        public int getAlarmCount() {
            return alarmCount;
        }

        public boolean isIgnoreAlarmFlag() {
            return ignoreAlarmFlag;
        }

        public void setIgnoreAlarmFlag(boolean ignoreAlarmFlag) {
            this.ignoreAlarmFlag = ignoreAlarmFlag;
        }

        public boolean isWhiteListOpened() {
            return whiteListOpened;
        }

        public boolean isUpgradeable() {
            return upgradeable;
        }

        public void setUpgradeable(boolean upgradeable) {
            this.upgradeable = upgradeable;
        }

        public boolean isUpgrading() {
            return upgrading;
        }

        public void setUpgrading(boolean upgrading) {
            this.upgrading = upgrading;
        }
    }
}
