/*
 * Holds one student's cost data: portrait, id, name, a double voiceTotalCost and a list of
 * MonthCost entries. Each field has a plain getter and setter, with no checks.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class CostPayStudentBeanEvent {


    /**
     * monthCost : [{"costId":0,"costTotal":0}]
     * portrait :
     * studentId : 1
     * studentName :
     * voiceTotalCost : 0
     */

    private String portrait;
    /**
     * A long, unlike the name and portrait strings, so 0 is the value before setStudentId is
     * called.
     */
    private long studentId;
    private String studentName;
    /**
     * Kept as a double, while monthCost keeps its own per-month entries. This class never sums one
     * into the other.
     */
    private double voiceTotalCost;
    /**
     * Null until setMonthCost is called, and getMonthCost returns the stored list itself.
     */
    private List<MonthCost> monthCost;

    public void setMonthCost(List<MonthCost> monthCost) {
        this.monthCost = monthCost;
    }

    public List<MonthCost> getMonthCost() {
        return monthCost;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setVoiceTotalCost(double voiceTotalCost) {
        this.voiceTotalCost = voiceTotalCost;
    }

    public double getVoiceTotalCost() {
        return voiceTotalCost;
    }
}
