/*
 * Pairs a numeric id with a mode string, both public and set in the constructor.
 */
package com.peldavik.securityschool.bean;

public class DeviceModeRequestBean {
    public long id;
    public String mode;

    public DeviceModeRequestBean(long id, String mode){
        this.id = id;
        this.mode = mode;
    }
}
