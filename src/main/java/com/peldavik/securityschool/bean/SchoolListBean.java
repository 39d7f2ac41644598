/*
 * Holds a response with one page of schools: code and message through IHttpRsp, and data with the
 * rows and an overall count. A caller pages by comparing the rows already loaded with total; for
 * example, 20 loaded of a total of 45 means more remain.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of schools to choose from when binding a watch.
 */
public class SchoolListBean implements IHttpRsp {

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
     * One page of schools; total counts all pages.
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
         * One school and where it is.
         */
        public static class RowsBean {

            /**
             * The long key of the school; the name and place fields are text for display.
             */
            private long schoolId;
            private String schoolName;
            /**
             * The location is three separate strings, any of which may be null, so join them with
             * care.
             */
            private String province;
            private String city;
            private String district;

            public long getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }
        }
    }
}
