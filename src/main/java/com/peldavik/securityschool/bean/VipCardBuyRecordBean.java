/*
 * Holds one purchase record and implements ISuspensionInterface, always asking for a tag and
 * deriving that tag from the record time.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.common.utils.DateUtils;
import com.peldavik.securityschool.view.ISuspensionInterface;

import java.text.ParseException;

public class VipCardBuyRecordBean implements ISuspensionInterface {
    public VipCardBuyRecordBean(String vipLevelType, String time, String payWay, double fee) {
        this.vipLevelType = vipLevelType;
        this.time = time;
        this.payWay = payWay;
        this.fee = fee;
    }

    private String vipLevelType;
    private String time;
    private String payWay;
    private double fee;

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * Asks DateUtils.formatDate to turn time from the yyyy-MM-dd kk:mm:ss pattern into the MM
     * pattern and appends 月, so a March time gives 03月. On ParseException it returns the raw time
     * string without the suffix.
     */
    @Override
    public String getSuspensionTag() {
        String month = time;
        try {
            month = DateUtils.formatDate(time, "yyyy-MM-dd kk:mm:ss", "MM") + "月";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;
    }
}
