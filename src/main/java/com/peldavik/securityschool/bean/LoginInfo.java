/*
 * Pairs an account with a pwd string, set once and not exposed through accessors.
 */
package com.peldavik.securityschool.bean;

public class LoginInfo {

    String account;
    String pwd;

    public LoginInfo(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }

}
