/*
 * Holds page number, page size and user id for a paged request, set only by the constructor.
 */
package com.peldavik.securityschool.bean;

public class MyForumCollectionRequestBean {
    int pageNo;
    int pageSize;
    long userId;

    public MyForumCollectionRequestBean(int pageNo, int pageSize, long userId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userId = userId;
    }
}
