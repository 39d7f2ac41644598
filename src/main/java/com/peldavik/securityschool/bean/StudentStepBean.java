/*
 * Wraps the status code, message and a list of date and step pairs. date stays the server's text
 * and is never parsed here. stepCount is a long with a setter, so a count can be replaced, for
 * example set to 0, without touching its date.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Daily step counts of a watch.
 */
public class StudentStepBean implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the answer holds no data array.
     */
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
     * Steps counted on one date.
     */
    public static class DataBean {

        private String date;
        private long stepCount;

        public String getDate() {
            return date;
        }

        public long getStepCount() {
            return stepCount;
        }

        public void setStepCount(long stepCount) {
            this.stepCount = stepCount;
        }
    }
}
