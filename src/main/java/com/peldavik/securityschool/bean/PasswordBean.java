package com.peldavik.securityschool.bean;

/**
 * Request to set a new password with the SMS code sent to phone; pwd is already encoded.
 */
public class PasswordBean {

    String code;
    String pwd;
    String phone;

    public PasswordBean(String code, String pwd, String phone) {
        this.code = code;
        this.pwd = pwd;
        this.phone = phone;
    }
}
