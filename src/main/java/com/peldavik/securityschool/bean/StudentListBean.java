/*
 * Holds a server answer with a status code, a message and a list of pupils. code and message go
 * through the IHttpRsp accessors, while data and each pupil's fields have only getters, so they
 * stay at Java defaults (null, 0) unless filled by reflection, as Gson does.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Pupils of a school to pick from when binding a watch.
 */
public class StudentListBean implements IHttpRsp {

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
     * One pupil and its guardian.
     */
    public static class DataBean {

        /**
         * A long, so ids past the int range keep their full value; a missing id reads as 0.
         */
        private long studentId;
        private String studentName;
        private String guardian;

        public long getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getGuardian() {
            return guardian;
        }
    }
}
