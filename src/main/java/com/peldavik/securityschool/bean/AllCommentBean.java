/*
 * Maps the response that lists every reply to one forum comment. It reuses the reply type nested
 * in ForumCommentListBean, so a change to that type changes this response too.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * All replies of one forum comment.
 */
public class AllCommentBean implements IHttpRsp {

    private int code;
    private String message;
    private List<ForumCommentListBean.DataBean.RowsBean.RepliesBean> data;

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

    public List<ForumCommentListBean.DataBean.RowsBean.RepliesBean> getData() {
        return data;
    }
}
