package com.peldavik.securityschool.bean;

/**
 * Passed to LoginContract.View.openMain; no member is read.
 */
public class UserInfo {
}
