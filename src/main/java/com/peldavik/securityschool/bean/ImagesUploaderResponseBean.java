/*
 * Holds the image upload response: code and message via IHttpRsp, plus a list of image addresses.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Image upload response; data holds the addresses of the stored images.
 */
public class ImagesUploaderResponseBean implements IHttpRsp {

    private int code;
    private String message;
    /**
     * A bare list rather than a wrapper object; getData returns it itself, and it is null until
     * set.
     */
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }
}
