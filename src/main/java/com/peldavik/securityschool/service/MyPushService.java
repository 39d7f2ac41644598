/*
 * Subclasses the JPush JCommonService and adds no behaviour of its own.
 */
package com.peldavik.securityschool.service;

import cn.jpush.android.service.JCommonService;

public class MyPushService extends JCommonService {
}
