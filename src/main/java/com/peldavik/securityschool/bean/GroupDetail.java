/*
 * Models the response for one warning group: code and message via IHttpRsp, and data holding the
 * group. The group nests a single notice object and a list of members, each read through getters
 * only. No setter exists below the top level, so these parts are filled by reflection or stay
 * null.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * One warning group with its members and notice.
 */
public class GroupDetail implements IHttpRsp {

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
     * The group.
     */
    public static class DataBean {

        /**
         * A long that reads 0 when never set.
         */
        private long groupId;
        private String groupName;
        private String portrait;
        /**
         * Null until set, so callers must check it before reading its content or update time.
         */
        private GroupNoticeVoBean groupNoticeVo;
        /**
         * getMembers returns this list itself, not a copy; it is null until set.
         */
        private List<MembersBean> members;

        public long getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getPortrait() {
            return portrait;
        }

        public GroupNoticeVoBean getGroupNoticeVo() {
            return groupNoticeVo;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * The group's notice and who last changed it.
         */
        public static class GroupNoticeVoBean {

            private String content;
            private String operatorName;
            private String portrait;
            private String updateTime;

            public String getContent() {
                return content;
            }

            public String getOperatorName() {
                return operatorName;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getUpdateTime() {
                return updateTime;
            }
        }

        /**
         * One member and the member's IM id.
         */
        public static class MembersBean {

            private String name;
            private String portrait;
            /**
             * The member's IM id, kept as a string beside the display name and photo.
             */
            private String rongcloudId;

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getRongcloudId() {
                return rongcloudId;
            }
        }
    }
}
