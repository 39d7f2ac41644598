/*
 * Pairs a user id with a last-read time kept as a string, both set by the constructor.
 */
package com.peldavik.securityschool.bean;

public class UnReadCountRequestBean {
    String lastReadTime;
    long userId;

    public UnReadCountRequestBean(String lastReadTime, long userId) {
        this.lastReadTime = lastReadTime;
        this.userId = userId;
    }
}
