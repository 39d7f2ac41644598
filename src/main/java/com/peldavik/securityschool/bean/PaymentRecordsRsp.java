/*
 * Holds a response with one page of the user's payments: code and message through IHttpRsp, and
 * data with the page's rows and the overall count. total lets a caller tell whether more pages
 * remain; for example, total 25 with 10 rows per page means three pages.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of the user's payments.
 */
public class PaymentRecordsRsp implements IHttpRsp {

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
     * One page of payments; total counts all of them.
     */
    public static class DataBean {

        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One payment: the pupils paid for, the amount, how and when.
         */
        public static class RowsBean {

            /**
             * One string covering all the pupils in the payment, not a list, so it is shown as
             * received.
             */
            private String studentNames;
            private double price;
            private String payWay;
            /**
             * payWay and createTime are strings, passed on as received without any parsing here.
             */
            private String createTime;

            public String getStudentNames() {
                return studentNames;
            }

            public double getPrice() {
                return price;
            }

            public String getPayWay() {
                return payWay;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
