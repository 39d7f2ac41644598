package com.peldavik.securityschool.bean;

/**
 * Request for one page of schools in a province.
 */
public class SchoolListRequestBean {

    String province;
    int pageNo;
    int pageSize;

    public SchoolListRequestBean(String province, int pageNo, int pageSize) {
        this.province = province;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
