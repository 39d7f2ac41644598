/*
 * Holds page number, page size and user id for a paged list request, set once by the constructor.
 */
package com.peldavik.securityschool.bean;

public class SOSListRequest {

    int pageNo;
    int pageSize;
    long userId;

    public SOSListRequest(int pageNo, int pageSize, long userId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userId = userId;
    }
}
