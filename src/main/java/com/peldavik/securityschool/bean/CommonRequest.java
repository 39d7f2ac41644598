/*
 * Carries paging values plus a user id, fixed at construction and not exposed through accessors.
 */
package com.peldavik.securityschool.bean;

public class CommonRequest {
    int pageNo;
    int pageSize;
    long userId;

    public CommonRequest(int pageNo, int pageSize, long userId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userId = userId;
    }
}
