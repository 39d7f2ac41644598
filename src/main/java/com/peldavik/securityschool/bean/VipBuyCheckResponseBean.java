package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Response of the VIP order check: the order's status (SUCCESS once paid) and the server's message.
 */
public class VipBuyCheckResponseBean implements IHttpRsp {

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
     * The order's state.
     */
    public static class DataBean {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
