/*
 * Holds the response listing members of a warning group that match a keyword: code and message
 * through IHttpRsp, and data as a plain list with no paging.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Members of a warning group matching a keyword.
 */
public class SearchSocialMemberBean implements IHttpRsp {

    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One member, the member's relation to a pupil and IM id.
     */
    public static class DataBean {

        /**
         * Each field is a string that stays null if it was not filled; relation is free text, not
         * a fixed set.
         */
        private String name;
        private String portrait;
        private String relation;
        private String rongcloudId;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getRelation() {
            return relation;
        }

        public String getRongcloudId() {
            return rongcloudId;
        }
    }
}
