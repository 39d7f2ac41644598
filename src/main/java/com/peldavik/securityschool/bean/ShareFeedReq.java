/*
 * Pairs a format string with a numeric id, both set by the constructor.
 */
package com.peldavik.securityschool.bean;

public class ShareFeedReq {

    String format;
    long id;

    public ShareFeedReq(String format, long id) {
        this.format = format;
        this.id = id;
    }
}
