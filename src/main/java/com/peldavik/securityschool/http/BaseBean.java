package com.peldavik.securityschool.http;

/**
 * Server response whose data callers either ignore or cast themselves, e.g. (String) getData()
 * for a new comment's id or the introduction video's address. data is whatever Gson makes of the
 * JSON value: a String for a JSON string, a map for an object, null when it is absent.
 */
public class BaseBean implements IHttpRsp {

    private int code;
    private String message;
    private Object data;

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

    public Object getData() {
        return data;
    }
}
