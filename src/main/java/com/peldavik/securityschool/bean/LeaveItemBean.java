/*
 * Wraps one leave record with a month label for a list whose headers stay pinned while scrolling.
 * Every item asks for a header, and getSuspensionTag returns the label. The first time the label
 * matches the current year and month, the tag replaces it with the text 本月.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.view.ISuspensionInterface;

import java.util.Calendar;

public class LeaveItemBean implements ISuspensionInterface {

    /**
     * Not final: getSuspensionTag may overwrite it, so the stored label can change after
     * construction.
     */
    private String time;
    LeaveListResponseBean.DataBean.RowsBean rowsBean;

    public LeaveItemBean(String time, LeaveListResponseBean.DataBean.RowsBean rowsBean) {
        this.time = time;
        this.rowsBean = rowsBean;
    }

    public LeaveListResponseBean.DataBean.RowsBean getRowsBean() {
        return rowsBean;
    }

    public void setRowsBean(LeaveListResponseBean.DataBean.RowsBean rowsBean) {
        this.rowsBean = rowsBean;
    }

    /**
     * 是否需要显示悬停Title
     * 根据需求灵活的控制是否显示
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * 悬停的Title,isShowSuspension()返回true时必须实现并且不能让其为null
     */
    @Override
    public String getSuspensionTag() {
        // Builds the current month's label from the calendar year, then 年, the month padded to two
        // digits, and 月. Calendar.MONTH counts from 0, hence the +1. For month 3 the padding gives
        // 03月; for months 10 to 12, month > 9 skips it, so 11 stays 11月. time must be non-null,
        // since equals is called on it.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        String currentTime = year + "年" + ((month > 9) ? (month + "月") : ("0" + month + "月"));
        if (time.equals(currentTime)) {
            // Writes into the field. Later calls then find time already equal to 本月, fail the
            // comparison and return 本月 unchanged.
            time = "本月";
        }
        return time;
    }
}
