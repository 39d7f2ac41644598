/*
 * Holds the share response: code and message through IHttpRsp, and data reusing
 * FeedListRsp.DataBean.RowsBean, so the shared item has the same shape as a row of the feed list.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Share information of a feed item.
 */
public class ShareFeedRsp implements IHttpRsp {

    private int code;
    private String message;
    private FeedListRsp.DataBean.RowsBean data;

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

    public FeedListRsp.DataBean.RowsBean getData() {
        return data;
    }
}
