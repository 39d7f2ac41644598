/*
 * Wraps the response listing replies to the user's forum posts: code and message via IHttpRsp, and
 * data holding one page of rows. Each row pairs a reply with the post it answers and implements
 * MultiItemEntity, whose getItemType lets a multi-type list adapter choose the row layout.
 * itemType is the only row field with a setter.
 */
package com.peldavik.securityschool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of replies to the user's forum posts.
 */
public class MyForumCommentResponseBean implements IHttpRsp {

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
     * One page of replies.
     */
    public static class DataBean {

        /**
         * getRows returns this list as is; it is null until set.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One reply and the post it answers; images is the post's first image address. itemType is
         * set on the phone to pick the row layout.
         */
        public static class RowsBean implements MultiItemEntity {

            private String id;
            private String userName;
            private String portrait;
            /**
             * The reply text and the post text are separate fields, so a row can show both.
             */
            private String replyContent;
            private String replyTime;
            private String postContent;
            /**
             * A single string, not a list, despite the plural name.
             */
            private String images;
            /**
             * False by default, so a row lacking the flag reads as not deleted.
             */
            private boolean deleted;
            /**
             * Starts at 0 until setItemType is called.
             */
            private int itemType;

            public String getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public String getReplyTime() {
                return replyTime;
            }

            public String getPostContent() {
                return postContent;
            }

            public String getImages() {
                return images;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            @Override
            public int getItemType() {
                return itemType;
            }
        }
    }
}
