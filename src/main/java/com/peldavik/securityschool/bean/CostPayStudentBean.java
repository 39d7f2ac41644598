/*
 * Maps the list of pupils who owe voice costs; each entry carries the pupil's id, name and
 * portrait, a total as a double and a per-month breakdown held in MonthCost entries.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Pupils with unpaid voice costs.
 */
public class CostPayStudentBean implements IHttpRsp {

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
     * One pupil, its total unpaid voice cost and the cost per month.
     */
    public static class DataBean {

        private long studentId;
        private String studentName;
        private String portrait;
        /**
         * Nothing here checks that it equals the sum of monthCost; both are taken from the
         * response as they are.
         */
        private double voiceTotalCost;
        /**
         * Null when the response omits the breakdown.
         */
        private List<MonthCost> monthCost;

        public long getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getPortrait() {
            return portrait;
        }

        public double getVoiceTotalCost() {
            return voiceTotalCost;
        }

        public List<MonthCost> getMonthCost() {
            return monthCost;
        }
    }
}
