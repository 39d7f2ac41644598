/*
 * Pairs a student id with the path of that student's head image, in public fields set by the
 * constructor.
 */
package com.peldavik.securityschool.bean;

public class HeadItem {

    public long studentId;
    public String headImgPath;

    public HeadItem(long studentId, String headImgPath) {
        this.studentId = studentId;
        this.headImgPath = headImgPath;
    }
}
