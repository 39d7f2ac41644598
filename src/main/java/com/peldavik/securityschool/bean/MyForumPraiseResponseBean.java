/*
 * Wraps the response listing likes on the user's forum posts: code and message via IHttpRsp, and
 * data holding one page of rows. Each row pairs a like with the post it is on and implements
 * MultiItemEntity, so a multi-type list adapter reads getItemType to choose the layout. itemType
 * is the only row field with a setter.
 */
package com.peldavik.securityschool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of likes given to the user's forum posts.
 */
public class MyForumPraiseResponseBean implements IHttpRsp {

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
     * One page of likes.
     */
    public static class DataBean {

        /**
         * getRows returns this list itself; it is null until set.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One like and the post it is on; images is the post's first image address. itemType is set
         * on the phone to pick the row layout.
         */
        public static class RowsBean implements MultiItemEntity {

            private String id;
            private String userName;
            private String portrait;
            /**
             * The text of the liked post; a like has no text of its own here.
             */
            private String content;
            /**
             * The time of the like, as an unparsed string.
             */
            private String thumbUpTime;
            /**
             * One address string, not a list.
             */
            private String images;
            private boolean deleted;
            /**
             * Reads 0 until setItemType runs, so rows added without it all share the layout for
             * type 0.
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

            public String getThumbUpTime() {
                return thumbUpTime;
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
