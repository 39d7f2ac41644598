package com.peldavik.securityschool.bean;

/**
 * Request for one page of feed items of a category (NEWS, VIDEO) and format.
 */
public class FeedListReq {

    String category;
    String format;
    int pageNo;
    int pageSize;
    long schoolId;
    long userId;

    public FeedListReq(String category, String format, int pageNo, int pageSize, long schoolId, long userId) {
        this.category = category;
        this.format = format;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.schoolId = schoolId;
        this.userId = userId;
    }
}
