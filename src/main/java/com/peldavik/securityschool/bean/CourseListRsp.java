/*
 * Maps one page of courses; data wraps the rows, and each row is a CourseBean that can also be
 * handed between screens on its own.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of courses.
 */
public class CourseListRsp implements IHttpRsp {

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
     * One page of courses.
     */
    public static class DataBean {

        /**
         * Null if the response leaves rows out; an empty list means the page held no courses.
         */
        private List<CourseBean> rows;

        public List<CourseBean> getRows() {
            return rows;
        }
    }
}
