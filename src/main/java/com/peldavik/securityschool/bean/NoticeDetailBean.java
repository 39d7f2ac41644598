/*
 * Holds the response for one notice: code and message through IHttpRsp, and data wrapping the
 * notice body as a single content string.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * One school notice.
 */
public class NoticeDetailBean implements IHttpRsp {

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
     * The notice's HTML content.
     */
    public static class DataBean {

        /**
         * HTML markup as received, so it must be rendered rather than shown as text; null if never
         * filled.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
