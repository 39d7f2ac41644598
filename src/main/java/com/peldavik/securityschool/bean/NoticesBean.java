/*
 * Holds a response listing notices: code and message come through IHttpRsp, and data wraps the
 * rows of one page. This page carries no total count, so the end of the list can only be judged
 * from the rows returned.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of school notices.
 */
public class NoticesBean implements IHttpRsp {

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
     * One page of notices.
     */
    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One notice as listed; role names who sent it.
         */
        public static class RowsBean {

            private long id;
            private String title;
            /**
             * A row carries only the title and a short description, not the HTML body.
             */
            private String description;
            private String role;
            /**
             * Kept as a string, so any date handling is left to the caller.
             */
            private String createTime;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getRole() {
                return role;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
