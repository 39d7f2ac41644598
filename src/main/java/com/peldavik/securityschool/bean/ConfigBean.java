/*
 * Holds a configuration response whose code and message satisfy IHttpRsp and whose data nests a
 * DataBean. The DataBean has two frequency values and four feature flags. A DataBean built through
 * its constructor starts from fixed defaults, which setters may then replace one by one. If data
 * was never set, getData returns null, so callers need a check before reading it.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

public class ConfigBean implements IHttpRsp {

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

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null until setData is called. Nothing here falls back to a default DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Not touched by the constructor, so it stays at the int default of 0, unlike the other
         * fields.
         */
        private int whiteListFreq;
        private int locationFreq;
        private boolean pace;
        private boolean pay;
        private boolean track;
        private boolean leaving;

        public int getWhiteListFreq() {
            return whiteListFreq;
        }

        /**
         * Sets the defaults: locationFreq 60, pace and track true, pay and leaving false. Only
         * objects built through this constructor get these values.
         */
        public DataBean(){
            this.locationFreq = 60;
            this.pace = true;
            this.pay = false;
            this.track = true;
            this.leaving = false;
        }

        public void setWhiteListFreq(int whiteListFreq) {
            this.whiteListFreq = whiteListFreq;
        }

        public int getLocationFreq() {
            return locationFreq;
        }

        public void setLocationFreq(int locationFreq) {
            this.locationFreq = locationFreq;
        }

        public boolean isPace() {
            return pace;
        }

        public void setPace(boolean pace) {
            this.pace = pace;
        }

        public boolean isPay() {
            return pay;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }

        public boolean isTrack() {
            return track;
        }

        public void setTrack(boolean track) {
            this.track = track;
        }

        public boolean isLeaving() {
            return leaving;
        }

        public void setLeaving(boolean leaving) {
            this.leaving = leaving;
        }
    }
}
