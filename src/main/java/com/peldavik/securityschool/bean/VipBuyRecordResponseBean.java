/*
 * Wraps the status code, message and one page object whose rows list holds purchases. Reaching a
 * purchase goes through getData() and then getRows(). Either level can be null when its field is
 * absent, since nothing here creates them.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of the user's VIP card purchases.
 */
public class VipBuyRecordResponseBean implements IHttpRsp {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of purchases.
     */
    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One purchase: card level, time, how it was paid and the fee.
         */
        public static class RowsBean {

            private String vipLevelType;
            private String time;
            /**
             * Kept as the server's text; this class maps it to nothing.
             */
            private String payWay;
            /**
             * A double, so amounts are stored inexactly in binary. Adding 0.1 and 0.2, for
             * example, gives 0.30000000000000004.
             */
            private double fee;

            public String getVipLevelType() {
                return vipLevelType;
            }

            public String getTime() {
                return time;
            }

            public String getPayWay() {
                return payWay;
            }

            public double getFee() {
                return fee;
            }
        }
    }
}
