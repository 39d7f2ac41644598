/*
 * Wraps the response listing warning groups: code and message via IHttpRsp, and data holding one
 * page of rows. Each row summarises a group through getters only, so rows are filled by reflection
 * or left at null, 0 and false.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of warning groups.
 */
public class GroupList implements IHttpRsp {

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
     * One page of groups.
     */
    public static class DataBean {

        /**
         * getRows returns this list as is; it is null until set, so an absent page must be checked
         * before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One group; memberFlag tells whether the user is in it.
         */
        public static class RowsBean {

            private long groupId;
            private String groupName;
            private String portrait;
            /**
             * An int that reads 0 when unset, the same as a truly empty group.
             */
            private int memberCount;
            /**
             * False by default, so a row without the flag reads as a group the user is not in.
             */
            private boolean memberFlag;

            public long getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getMemberCount() {
                return memberCount;
            }

            public boolean isMemberFlag() {
                return memberFlag;
            }
        }
    }
}
