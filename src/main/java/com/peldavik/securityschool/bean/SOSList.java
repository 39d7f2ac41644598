/*
 * Holds a response with one page of SOS alarms: code and message through IHttpRsp, and data
 * wrapping the rows. The page has no total count, so whether more pages exist is judged from how
 * many rows come back.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of SOS alarms.
 */
public class SOSList implements IHttpRsp {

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
     * One page of alarm rows.
     */
    public static class DataBean {

        private List<RowsBean> rows;

        /**
         * Returns the stored list itself, or null if it was never filled, so callers check before
         * iterating.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One SOS alarm of a pupil.
         */
        public static class RowsBean {

            private String studentName;
            private String content;
            /**
             * A free string; nothing here limits it to known values.
             */
            private String warningType;
            private String createTime;

            public String getStudentName() {
                return studentName;
            }

            public String getContent() {
                return content;
            }

            public String getWarningType() {
                return warningType;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
