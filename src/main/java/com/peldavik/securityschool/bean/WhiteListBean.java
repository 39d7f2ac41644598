/*
 * Wraps the status code, message and a list of white-list entries. Unlike most response types
 * here, both the list and each entry's fields have setters. Code can therefore build or edit a
 * WhiteListBean and its Data entries itself, not only read one received from the server.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * The numbers on a watch's white list.
 */
public class WhiteListBean implements IHttpRsp {

    private int code;
    private String message;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One white-list number and its query state.
     */
    public static class Data {

        private String whiteNumber;
        /**
         * A string rather than an enum, so any state text the server sends is kept as it is.
         */
        private String queryStatus;

        public String getWhiteNumber() {
            return whiteNumber;
        }

        public void setWhiteNumber(String whiteNumber) {
            this.whiteNumber = whiteNumber;
        }

        public String getQueryStatus() {
            return queryStatus;
        }

        public void setQueryStatus(String queryStatus) {
            this.queryStatus = queryStatus;
        }
    }
}
