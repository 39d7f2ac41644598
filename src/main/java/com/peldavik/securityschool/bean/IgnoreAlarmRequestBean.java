/*
 * Carries an ignoreAlarm flag with a student id and a user id. All three are set once and never
 * exposed.
 */
package com.peldavik.securityschool.bean;

public class IgnoreAlarmRequestBean {
    boolean ignoreAlarm;
    long studentId;
    long userId;

    public IgnoreAlarmRequestBean(boolean ignoreAlarm, long studentId, long userId){
        this.ignoreAlarm = ignoreAlarm;
        this.studentId = studentId;
        this.userId = userId;
    }

}
