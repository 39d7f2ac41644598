/*
 * Carries a page number, page size and student id, set once in the constructor; the class has no
 * accessors.
 */
package com.peldavik.securityschool.bean;

public class AlarmListResponse {
    int pageNo;
    int pageSize;
    long studentId;

    public AlarmListResponse(int pageNo, int pageSize, long studentId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.studentId = studentId;
    }
}
