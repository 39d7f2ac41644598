/*
 * Builds a payment request from a list of per-student cost entries, a payWay string and a user id.
 * Callers create PayDtoList entries, fill each one's student id, cost id and costTotal, and set
 * the list together with payWay and userId. No field is checked or derived.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class CommunicatePayRep {

    /**
     * Null until setPayDtoList is called, and getPayDtoList returns the stored list itself.
     */
    private List<PayDtoList> payDtoList;
    private String payWay;
    private long userId;

    public void setPayDtoList(List<PayDtoList> payDtoList) {
        this.payDtoList = payDtoList;
    }

    public List<PayDtoList> getPayDtoList() {
        return payDtoList;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Static, so entries can be created without an enclosing CommunicatePayRep. Each entry ties
     * one studentId to one costId and a whole-number costTotal.
     */
    public static class PayDtoList {
        private long costTotal;
        private long costId;
        private long studentId;

        public long getCostTotal() {
            return costTotal;
        }

        public void setCostTotal(long costTotal) {
            this.costTotal = costTotal;
        }

        public void setCostId(long costId) {
            this.costId = costId;
        }

        public long getCostId() {
            return costId;
        }

        public void setStudentId(long studentId) {
            this.studentId = studentId;
        }

        public long getStudentId() {
            return studentId;
        }
    }
}
