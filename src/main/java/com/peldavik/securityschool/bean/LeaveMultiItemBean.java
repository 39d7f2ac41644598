/*
 * Models one row of a multi-type list for the BaseRecyclerViewAdapterHelper library. Through
 * MultiItemEntity, getItemType tells the adapter which layout to use. One constructor builds a
 * department row and leaves rowsBean null; the other builds a record row and leaves department
 * null.
 */
package com.peldavik.securityschool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LeaveMultiItemBean implements MultiItemEntity {

    /**
     * Set by both constructors and mutable through setItemType; the adapter reads it through
     * getItemType.
     */
    private int itemType;

    private String department;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public LeaveListResponseBean.DataBean.RowsBean getRowsBean() {
        return rowsBean;
    }

    public void setRowsBean(LeaveListResponseBean.DataBean.RowsBean rowsBean) {
        this.rowsBean = rowsBean;
    }

    /**
     * Null for objects made through the department constructor, so callers must check the item
     * type or the value before using it.
     */
    LeaveListResponseBean.DataBean.RowsBean rowsBean;

    public LeaveMultiItemBean(int itemType, String department) {
        this.itemType = itemType;
        this.department = department;
    }

    public LeaveMultiItemBean(int itemType, LeaveListResponseBean.DataBean.RowsBean rowsBean) {
        this.itemType = itemType;
        this.rowsBean = rowsBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
