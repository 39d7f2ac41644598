/*
 * Carries a leave submission: start and end day and time strings, a leave type, a reason, ids for
 * parent, school, student and teacher, and an image list. All values come through one constructor
 * and have no accessors.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class LeaveAddRequestBean {

    /**
     * Day and time are held as separate strings, and this class neither parses them nor checks
     * that the end falls after the start.
     */
    String endDay;
    String endTime;
    String leaveType;
    long parentId;
    String reason;
    long schoolId;
    String startDay;
    String startTime;
    long studentId;
    long teacherId;
    List<String> images;

    /**
     * Eleven parameters with adjacent Strings (endDay, endTime, leaveType) and adjacent longs.
     * Callers must keep this exact order, because a swap still compiles and silently stores values
     * in the wrong fields.
     */
    public LeaveAddRequestBean(String endDay,
                               String endTime,
                               String leaveType,
                               long parentId,
                               String reason,
                               long schoolId,
                               String startDay,
                               String startTime,
                               long studentId,
                               long teacherId,
                               List<String> images) {
        this.endDay = endDay;
        this.endTime = endTime;
        this.leaveType = leaveType;
        this.parentId = parentId;
        this.reason = reason;
        this.schoolId = schoolId;
        this.startDay = startDay;
        this.startTime = startTime;
        this.studentId = studentId;
        this.teacherId = teacherId;
        this.images = images;
    }
}
