/*
 * Pairs a list of bound phone numbers with a device number, both mutable through setters.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class BatchUpdateRequest {
    private List<String> bindPhones;
    private String deviceNo;

    /**
     * The bindPhones list is reached through setString and getString, not through accessors named
     * after the field.
     */
    public void setString(List<String> bindPhones) {
        this.bindPhones = bindPhones;
    }

    public List<String> getString() {
        return bindPhones;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }
}
