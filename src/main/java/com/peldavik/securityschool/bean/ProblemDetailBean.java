/*
 * Holds the response for one help question: code and message through IHttpRsp, and data wrapping
 * the answer as one content string.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * One help question.
 */
public class ProblemDetailBean implements IHttpRsp {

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
     * The answer's HTML content.
     */
    public static class DataBean {

        /**
         * HTML as received, so it needs an HTML-capable view; null if never filled.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
