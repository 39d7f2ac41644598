/*
 * Holds the device, student and user ids together, all as longs set once by the constructor.
 */
package com.peldavik.securityschool.bean;

public class UnBindInfoBean {
    long deviceId;
    long studentId;
    long userId;

    public UnBindInfoBean(long deviceId, long studentId, long userId) {
        this.deviceId = deviceId;
        this.studentId = studentId;
        this.userId = userId;
    }
}
