/*
 * Bundles a pay-way string with user and VIP level ids, all set once by the constructor.
 */
package com.peldavik.securityschool.bean;

public class VipBuyRequestBean {
    String payWay;
    long userId;
    long vipLevelId;

    public VipBuyRequestBean(String payWay, long userId, long vipLevelId) {
        this.payWay = payWay;
        this.userId = userId;
        this.vipLevelId = vipLevelId;
    }
}
