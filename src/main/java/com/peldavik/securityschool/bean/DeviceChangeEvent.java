package com.peldavik.securityschool.bean;

/**
 * 设备发生增删改绑定关系
 */

public class DeviceChangeEvent {
}
