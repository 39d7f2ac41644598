/*
 * Maps one page of parents' forum posts: data wraps rows, and each row carries the author, text,
 * images, counters, flags and one attached comment. Rows implement MultiItemEntity so a multi-type
 * adapter from BaseRecyclerViewAdapterHelper can ask each post for its layout type. That type is
 * not in the response, so setItemType must set it on each post before the list is shown.
 */
package com.peldavik.securityschool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of parents' forum posts; cached as JSON with Gson.
 */
public class ForumBean implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the response has no data object; the Gson cache stores and restores that null too.
     */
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
     * One page of posts.
     */
    public static class DataBean {

        private List<RowsBeanX> rows;

        public List<RowsBeanX> getRows() {
            return rows;
        }

        /**
         * One post. itemType is set on the phone to pick the row layout.
         */
        public static class RowsBeanX implements MultiItemEntity {

            private String id;
            private long userId;
            private String userName;
            private String userType;
            private String portrait;
            private String content;
            private List<String> images;
            /**
             * Sizes come as strings, e.g. "640", and must be parsed as numbers before use; nothing
             * here checks that they are numeric.
             */
            private String firstImageWidth;
            private String firstImageHeight;
            /**
             * Kept as the received text; no parsing or time zone is applied here.
             */
            private String postTime;
            private long collectCount;
            private long commentCount;
            private long thumbUpCount;
            /**
             * The flags and counters have no setters, so they change only when a new response is
             * parsed.
             */
            private boolean collectFlag;
            private boolean thumbUpFlag;
            private boolean deleted;
            private boolean topped;
            private CommentsBean comments;
            /**
             * Not in the response, so it is 0 after parsing. It is also 0 after a round trip
             * through the JSON cache unless it was set before caching. Call setItemType on every
             * row before giving the list to the adapter.
             */
            private int itemType;

            public String getId() {
                return id;
            }

            public long getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserType() {
                return userType;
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

            public boolean isTopped() {
                return topped;
            }

            public CommentsBean getComments() {
                return comments;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            /**
             * Read by the adapter to choose the row layout for this post.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            /**
             * The comment shown under a post; its content is read by no caller.
             */
            public static class CommentsBean {
            }
        }
    }
}
