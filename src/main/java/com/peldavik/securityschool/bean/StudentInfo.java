/*
 * Holds the response that looks up the pupil behind a watch number: code and message through
 * IHttpRsp, and data with the pupil, school, guardian and watch details. Because a long field
 * defaults to 0, a response with no linked pupil and one whose data lacks studentId look the same.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * The pupil a watch number belongs to; studentId 0 means no pupil is linked yet.
 */
public class StudentInfo implements IHttpRsp {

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
     * The pupil, its school and guardian, and the watch's IMEI and phone number.
     */
    public static class DataBean {

        /**
         * Compare with 0 before using the pupil fields below.
         */
        private long studentId;
        private String studentName;
        private String portrait;
        /**
         * A long key; schoolName only labels it.
         */
        private long schoolId;
        private String schoolName;
        private String guardian;
        private String tel;
        /**
         * deviceImei and tel describe the watch itself, apart from the pupil fields.
         */
        private String deviceImei;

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

        public String getGuardian() {
            return guardian;
        }

        public String getTel() {
            return tel;
        }

        public String getDeviceImei() {
            return deviceImei;
        }
    }
}
