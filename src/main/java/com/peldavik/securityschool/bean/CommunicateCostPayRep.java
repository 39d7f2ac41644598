/*
 * Carries a payWay string, a user id and a list of student ids for one request. All three fields
 * are mutable through plain getters and setters, with no validation.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class CommunicateCostPayRep {

    private String payWay;
    private long userId;
    /**
     * Null until setStudentIds is called, and the getter returns the stored list itself.
     */
    private List<Long> studentIds;

    public List<Long> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(List<Long> studentIds) {
        this.studentIds = studentIds;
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

}
