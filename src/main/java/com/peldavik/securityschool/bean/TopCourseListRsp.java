/*
 * Wraps the status code, message and a list of this package's CourseBean entries. data has only a
 * getter and stays null when the answer has no data array.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Top courses of a grade and subject.
 */
public class TopCourseListRsp implements IHttpRsp {

    private int code;
    private String message;
    private List<CourseBean> data;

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

    public List<CourseBean> getData() {
        return data;
    }
}
