/*
 * Wraps the status code, message and the list of cards on sale. Every card field except selected
 * has only a getter and comes from deserialization. selected has a setter, so it can be changed in
 * place on the list's entries; it reads false unless the answer carries it.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * VIP cards on sale.
 */
public class VipListBean implements IHttpRsp {

    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One card. selected is set on the phone for the card picked in the list.
     */
    public static class DataBean {

        private long id;
        private String name;
        private String type;
        private double price;
        /**
         * Held next to price as a separate double; nothing here relates the two values.
         */
        private double discountPrice;
        private boolean selected;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
