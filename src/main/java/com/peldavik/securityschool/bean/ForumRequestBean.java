package com.peldavik.securityschool.bean;

/**
 * Request for one page of forum posts of a school; mine limits it to the user's own posts.
 */
public class ForumRequestBean {

    boolean mine;
    int pageNo;
    int pageSize;
    long schoolId;
    long userId;

    public ForumRequestBean(boolean mine, int pageNo, int pageSize, long schoolId, long userId) {
        this.mine = mine;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.schoolId = schoolId;
        this.userId = userId;
    }
}
