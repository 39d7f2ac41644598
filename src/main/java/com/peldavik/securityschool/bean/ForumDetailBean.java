/*
 * Carries the response for a single forum post: code and message via IHttpRsp, and data holding
 * the post. Only code and message have setters; the post fields can only be read from outside and
 * stay null, 0 or false unless filled by reflection.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * One forum post in full.
 */
public class ForumDetailBean implements IHttpRsp {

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
     * The post, its author, counts and the user's own like and favourite flags.
     */
    public static class DataBean {

        private long userId;
        private String userName;
        private String portrait;
        private String content;
        /**
         * getImages returns this list itself, so a caller that changes it changes the bean.
         */
        private List<String> images;
        /**
         * Width and height of the first image arrive as strings, so a caller sizing a view must
         * parse them and handle null or non-numeric text.
         */
        private String firstImageWidth;
        private String firstImageHeight;
        private String postTime;
        /**
         * The counts are long and default to 0, so a missing count cannot be told apart from a
         * real zero.
         */
        private long collectCount;
        private long commentCount;
        private long thumbUpCount;
        /**
         * The flags default to false, so an unset flag reads as not collected, not liked, or not
         * deleted.
         */
        private boolean collectFlag;
        private boolean thumbUpFlag;
        private boolean deleted;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getFirstImageWidth() {
            return firstImageWidth;
        }

        public String getFirstImageHeight() {
            return firstImageHeight;
        }

        public String getPostTime() {
            return postTime;
        }

        public long getCollectCount() {
            return collectCount;
        }

        public long getCommentCount() {
            return commentCount;
        }

        public long getThumbUpCount() {
            return thumbUpCount;
        }

        public boolean isCollectFlag() {
            return collectFlag;
        }

        public boolean isThumbUpFlag() {
            return thumbUpFlag;
        }

        public boolean isDeleted() {
            return deleted;
        }
    }
}
