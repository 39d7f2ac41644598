/*
 * Holds the statistics response: code and message through IHttpRsp, and data wrapping a single
 * pupil count.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * The user's statistics.
 */
public class StatisticsInfo implements IHttpRsp {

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
     * How many pupils the user has.
     */
    public static class DataBean {

        /**
         * A long that stays 0 when not filled, which a caller cannot tell apart from a real count
         * of zero.
         */
        private long studentCount;

        public long getStudentCount() {
            return studentCount;
        }
    }
}
