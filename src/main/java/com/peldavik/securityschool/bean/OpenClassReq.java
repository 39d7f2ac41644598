/*
 * Holds a format string plus page number and size, and the constructor takes format first.
 */
package com.peldavik.securityschool.bean;

public class OpenClassReq {
    int pageNo;
    int pageSize;
    String format;

    public OpenClassReq(String format, int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.format = format;
    }
}
