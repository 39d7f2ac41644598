/*
 * Wraps the response listing leave requests: code and message via IHttpRsp, and data holding one
 * page of rows. Each row carries a request's id and summary fields, a subset of the full detail
 * bean; for example, it has one portrait instead of separate parent and teacher photos. Rows are
 * read-only and stay null until filled by reflection.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of leave requests.
 */
public class LeaveListResponseBean implements IHttpRsp {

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
     * One page of leave requests.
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
         * One leave request as listed.
         */
        public static class RowsBean {

            /**
             * Kept as a string; it is the only row field that identifies the request.
             */
            private String id;
            private String type;
            /**
             * Type and status are plain strings, so any caller compares them as text.
             */
            private String status;
            private String studentName;
            private String parentName;
            /**
             * Only one portrait, unlike the detail bean, which has separate parent and teacher
             * photos.
             */
            private String portrait;
            private String relation;
            /**
             * The times stay as unparsed strings.
             */
            private String applyTime;
            private String startTime;
            private String endTime;
            private String reason;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getParentName() {
                return parentName;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getRelation() {
                return relation;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
