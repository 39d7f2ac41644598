/*
 * Holds a payment-info response whose code and message satisfy IHttpRsp. Its DataBean carries a
 * show flag, a use total, a summary and a list of per-student records. GetPayInfo, DataBean and
 * StudentRecordVoListBean all implement Serializable, so the whole object graph can go through
 * Java serialization, provided the list held in studentRecordVoList is itself serializable. Each
 * record keeps a selection flag that starts true, next to its price, discount price, time values
 * and charge settings.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.io.Serializable;
import java.util.List;

public class GetPayInfo implements IHttpRsp, Serializable {

    private int code;
    private String message;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Null until setData is called, so callers must check it before reaching the record list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }


    public static class DataBean implements Serializable {

        /**
         * show, useTotal and summary sit on DataBean, not on any record, so they describe the
         * response as a whole.
         */
        private boolean show;
        private int useTotal;
        /**
         * Null until set, and getStudentRecordVoList returns the stored list itself, so callers
         * who change that list change this bean.
         */
        private List<StudentRecordVoListBean> studentRecordVoList;
        private String summary;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public int getUseTotal() {
            return useTotal;
        }

        public void setUseTotal(int useTotal) {
            this.useTotal = useTotal;
        }

        public List<StudentRecordVoListBean> getStudentRecordVoList() {
            return studentRecordVoList;
        }

        public void setStudentRecordVoList(List<StudentRecordVoListBean> studentRecordVoList) {
            this.studentRecordVoList = studentRecordVoList;
        }

        /**
         * Static and Serializable, so records can be created and serialized without an enclosing
         * DataBean instance.
         */
        public static class StudentRecordVoListBean implements Serializable{
            /**
             * Initialized at declaration, so every record built through the constructor starts
             * selected until setSelected(false) is called.
             */
            private boolean isSelected = true;
            private long costId;
            private long deviceId;
            private String doId;
            private long endTime;
            private int extendedDays;
            /**
             * price and discountPrice are separate doubles. This class never derives one from the
             * other or compares them.
             */
            private double price;
            private String portrait;
            private long studentId;
            private String studentName;
            private double discountPrice;
            /**
             * now and endTime are longs and extendedDays is an int. This class applies no unit or
             * conversion between them.
             */
            private long now;
            /**
             * Kept as a raw String, and nothing in this class parses it.
             */
            private String priceJson;
            /**
             * charge defaults to false and chargeStrategy to null. The class stores the two
             * independently and does not check them against each other.
             */
            private boolean charge;
            private String chargeStrategy;

            public long getNow() {
                return now;
            }

            public void setNow(long now) {
                this.now = now;
            }

            public String getPriceJson() {
                return priceJson;
            }

            public void setPriceJson(String priceJson) {
                this.priceJson = priceJson;
            }

            public boolean isCharge() {
                return charge;
            }

            public void setCharge(boolean charge) {
                this.charge = charge;
            }

            public String getChargeStrategy() {
                return chargeStrategy;
            }

            public void setChargeStrategy(String chargeStrategy) {
                this.chargeStrategy = chargeStrategy;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * The parameter is named selected, so the field can be assigned without this.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public long getCostId() {
                return costId;
            }

            public void setCostId(long costId) {
                this.costId = costId;
            }

            public long getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(long deviceId) {
                this.deviceId = deviceId;
            }

            public String getDoId() {
                return doId;
            }

            public void setDoId(String doId) {
                this.doId = doId;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getExtendedDays() {
                return extendedDays;
            }

            public void setExtendedDays(int extendedDays) {
                this.extendedDays = extendedDays;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public long getStudentId() {
                return studentId;
            }

            public void setStudentId(long studentId) {
                this.studentId = studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public double getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                this.discountPrice = discountPrice;
            }
        }
    }
}
