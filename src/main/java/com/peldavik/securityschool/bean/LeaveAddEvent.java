package com.peldavik.securityschool.bean;

/**
 * 请假提交成功
 */

public class LeaveAddEvent {

}
