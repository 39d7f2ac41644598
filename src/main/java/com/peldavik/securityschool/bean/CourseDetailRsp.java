/*
 * Maps the details of one course: its name, play count, teacher id and summary under data, next to
 * the shared code and message.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

/**
 * Details of one course.
 */
public class CourseDetailRsp implements IHttpRsp {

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
     * The course's name, play count, teacher id and HTML summary.
     */
    public static class DataBean {

        private String name;
        /**
         * Defaults to 0 when the response omits it.
         */
        private int watch;
        private String teacherId;
        /**
         * HTML text, so it has to go through an HTML renderer or web view rather than be shown as
         * plain text.
         */
        private String summary;

        public String getName() {
            return name;
        }

        public int getWatch() {
            return watch;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getSummary() {
            return summary;
        }
    }
}
