/*
 * Carries the start-page advertisement response: code and message follow the shared IHttpRsp
 * contract, while data holds the advertisement entries, each with its image map, click target,
 * show flag, date window and time list.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Start-page advertisements: data holds one entry per advertisement.
 */
public class ADBean implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Has no setter, so only a deserializer that writes fields directly can fill it; it stays null
     * when the response leaves it out.
     */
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
     * One advertisement. url is JSON text mapping screen keys to image addresses.
     */
    public static class DataBean {

        private long id;
        private String url;
        private String forwardUrl;
        private boolean show;
        private String beginDate;
        private String endDate;
        /**
         * Kept as raw strings; nothing here parses them or checks them against beginDate and
         * endDate.
         */
        private List<String> time;

        public long getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getForwardUrl() {
            return forwardUrl;
        }

        public boolean isShow() {
            return show;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public List<String> getTime() {
            return time;
        }
    }
}
