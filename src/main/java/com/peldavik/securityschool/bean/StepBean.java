package com.peldavik.securityschool.bean;

/**
 * One bar of the step chart: a day's steps and its weekday label.
 */
public class StepBean {

    private long step;
    private String date;

    public StepBean(long step, String date) {
        this.step = step;
        this.date = date;
    }

    public long getStep() {
        return step;
    }

    public String getDate() {
        return date;
    }
}
