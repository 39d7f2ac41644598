/*
 * Wraps the status code, message and one teacher record rather than a list. All three teacher
 * fields are strings with getters only; portrait and qualityId are held as plain text, with no
 * parsing or checking here.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * A course's teacher.
 */
public class TeacherRsp implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the answer has no data object, so getData can return null.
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
     * The teacher's name, photo and certificate number.
     */
    public static class DataBean {

        private String name;
        private String portrait;
        private String qualityId;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getQualityId() {
            return qualityId;
        }
    }
}
