/*
 * Holds a student id and a portrait string, set only by its constructor.
 */
package com.peldavik.securityschool.bean;

public class StudentInfoModifyResponse {
    String portrait;
    long studentId;

    public StudentInfoModifyResponse(long studentId, String portrait) {
        this.portrait = portrait;
        this.studentId = studentId;
    }
}
