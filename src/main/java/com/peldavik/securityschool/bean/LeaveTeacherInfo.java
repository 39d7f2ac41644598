/*
 * Holds the response naming the teacher who approves a pupil's leave: code and message via
 * IHttpRsp, and data with the teacher's id, name and photo, all read-only.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * The teacher who approves a pupil's leave.
 */
public class LeaveTeacherInfo implements IHttpRsp {

    private int code;
    private String message;
    /**
     * There is no setter, and the value is null until set, so getData() must be checked before
     * use.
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
     * The teacher's id, name and photo.
     */
    public static class DataBean {

        /**
         * A long that reads 0 if never set.
         */
        private long operatorId;
        private String operatorName;
        private String portrait;

        public long getOperatorId() {
            return operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
