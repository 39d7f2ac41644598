/*
 * Carries paging values plus a parent id and a school id, all fixed at construction.
 */
package com.peldavik.securityschool.bean;

public class GroupListBean {
    int pageNo;
    int pageSize;
    long parentId;
    long schoolId;

    public GroupListBean(int pageNo, int pageSize, long parentId, long schoolId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.parentId = parentId;
        this.schoolId = schoolId;
    }

}
