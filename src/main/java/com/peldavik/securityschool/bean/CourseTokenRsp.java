/*
 * Maps the reply carrying a play token for a school's courses, held as the only field of data.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Play token for the courses of a school.
 */
public class CourseTokenRsp implements IHttpRsp {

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
     * The token.
     */
    public static class DataBean {

        /**
         * Returned as received; nothing here checks or decodes it, and it is null when absent.
         */
        private String courseToken;

        public String getCourseToken() {
            return courseToken;
        }
    }
}
