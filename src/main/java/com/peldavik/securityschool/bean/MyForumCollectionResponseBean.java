/*
 * Wraps the response listing forum posts the user collected: code and message via IHttpRsp, and
 * data holding one page of rows. Each row implements MultiItemEntity, so a multi-type list adapter
 * asks getItemType which layout to use. itemType is the one row field set on the phone; the others
 * are read-only.
 */
package com.peldavik.securityschool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of forum posts the user collected.
 */
public class MyForumCollectionResponseBean implements IHttpRsp {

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
     * One page of posts.
     */
    public static class DataBean {

        /**
         * getRows returns this list itself; it is null until set.
         */
        private List<RowsBeanX> rows;

        public List<RowsBeanX> getRows() {
            return rows;
        }

        /**
         * One collected post. itemType is set on the phone to pick the row layout.
         */
        public static class RowsBeanX implements MultiItemEntity {

            private String id;
            private String userName;
            private String portrait;
            private String content;
            /**
             * The post's image addresses as a list, unlike the comment and like beans, which carry
             * a single address string.
             */
            private List<String> images;
            private String postTime;
            /**
             * False by default, so a row lacking the flag reads as a post that is still present.
             */
            private boolean deleted;
            /**
             * Defaults to 0, so a row shown before setItemType is called uses whatever layout type
             * 0 maps to.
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

            public String getContent() {
                return content;
            }

            public List<String> getImages() {
                return images;
            }

            public String getPostTime() {
                return postTime;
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
