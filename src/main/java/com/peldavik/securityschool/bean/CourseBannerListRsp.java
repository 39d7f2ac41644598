/*
 * Maps the list of course banners; each banner has an image and a type string that tells which of
 * its two targets applies, url or productId.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Course banners or advertisements.
 */
public class CourseBannerListRsp implements IHttpRsp {

    private int code;
    private String message;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    /**
     * One banner: type H5 opens url, type COURSE opens the course productId.
     */
    public static class Data {

        private String bannerImage;
        /**
         * Kept as a plain string, so any type other than H5 or COURSE passes through unchecked.
         */
        private String type;
        private String url;
        /**
         * A string id, like CourseBean's productId, so it can be handed on without conversion.
         */
        private String productId;

        public String getBannerImage() {
            return bannerImage;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getProductId() {
            return productId;
        }
    }
}
