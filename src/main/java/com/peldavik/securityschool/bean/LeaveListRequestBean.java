/*
 * Carries paging values and a user id for a leave list, fixed at construction and not exposed.
 */
package com.peldavik.securityschool.bean;

public class LeaveListRequestBean {
    int pageNo;
    int pageSize;
    long userId;

    public LeaveListRequestBean(int pageNo, int pageSize, long userId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userId = userId;

    }
}
