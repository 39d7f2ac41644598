package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Result of sending a command to a watch.
 */
public class PushCmdToDeviceRsp implements IHttpRsp {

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
     * Whether the command was taken, and the id (commendResult) to ask for its outcome with.
     */
    public static class DataBean {

        private boolean success;
        private String commendResult;

        public boolean isSuccess() {
            return success;
        }

        public String getCommendResult() {
            return commendResult;
        }
    }
}
