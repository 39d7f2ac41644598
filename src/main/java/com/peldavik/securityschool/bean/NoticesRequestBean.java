/*
 * Holds page number, page size, school id and user type for a paged request, all set only by its
 * constructor.
 */
package com.peldavik.securityschool.bean;

public class NoticesRequestBean {
    int pageNo;
    int pageSize;
    long schoolId;
    String userType;

    public NoticesRequestBean(int pageNo, int pageSize, long schoolId, String userType) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.schoolId = schoolId;
        this.userType = userType;
    }
}
