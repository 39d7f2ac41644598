/*
 * Holds the state of one pupil's watch, filled through setters. Only the name, signal strength and
 * online flag can be read back; the other fields have setters but no getters here.
 */
package com.peldavik.securityschool.bean;

/**
 * State of one pupil's watch as shown in the device status dialog.
 */
public class DeviceModel {

    private long deviceId;
    private long studentId;
    private String studentName;
    private String supplier;
    private String tel;
    /**
     * A plain int with no range check; getGsm returns whatever value was set, unchanged.
     */
    private int gsm;
    /**
     * Defaults to false until setOnline is called.
     */
    private boolean online;
    private boolean simEnabled;

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getGsm() {
        return gsm;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSimEnabled(boolean simEnabled) {
        this.simEnabled = simEnabled;
    }
}
