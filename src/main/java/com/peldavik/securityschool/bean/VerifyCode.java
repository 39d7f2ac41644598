package com.peldavik.securityschool.bean;

/**
 * Register request: phone number, encoded password and the SMS code.
 */
public class VerifyCode {

    String phone;
    String pwd;
    String code;

    public VerifyCode(String phone, String pwd, String code) {
        this.phone = phone;
        this.pwd = pwd;
        this.code = code;
    }
}
