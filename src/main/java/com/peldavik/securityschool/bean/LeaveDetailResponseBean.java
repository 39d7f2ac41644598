/*
 * Carries the response for one leave request: code and message via IHttpRsp, and data holding the
 * request. DataBean puts three parts in one flat object: the applying parent's details, the
 * request itself, and the approving teacher's name, photo, time and comment. All are read through
 * getters only and stay null until filled by reflection.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * One leave request in full.
 */
public class LeaveDetailResponseBean implements IHttpRsp {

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
     * The request, the parent who made it, the approving teacher and the teacher's answer.
     */
    public static class DataBean {

        /**
         * Type and status come as strings, so a caller that maps them to labels must compare text
         * and allow for null.
         */
        private String type;
        private String status;
        private String studentName;
        private String parentName;
        private String parentPortrait;
        private String relation;
        /**
         * Every time is a string, not a parsed date, so any ordering or formatting is up to the
         * caller.
         */
        private String applyTime;
        private String startTime;
        private String endTime;
        private String reason;
        /**
         * Addresses of attached images; getImages returns this list itself.
         */
        private List<String> images;
        /**
         * The teacher fields are separate from the parent's and each is null until set, so one
         * part can be present while the other is not.
         */
        private String teacherName;
        private String teacherPortrait;
        private String approvalTime;
        private String approvalComment;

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

        public String getParentPortrait() {
            return parentPortrait;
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

        public List<String> getImages() {
            return images;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherPortrait() {
            return teacherPortrait;
        }

        public String getApprovalTime() {
            return approvalTime;
        }

        public String getApprovalComment() {
            return approvalComment;
        }
    }
}
