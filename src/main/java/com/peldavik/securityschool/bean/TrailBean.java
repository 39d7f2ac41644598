/*
 * Wraps the status code, message and one trail object whose pointList holds positions. The nesting
 * follows the answer's shape: reaching a point goes through getData() and then getPointList().
 * Either level is null when its field is absent, since nothing here creates them.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * A watch's trail on one day.
 */
public class TrailBean implements IHttpRsp {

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
     * The trail's points in time order.
     */
    public static class DataBean {

        private List<PointListBean> pointList;

        public List<PointListBean> getPointList() {
            return pointList;
        }

        /**
         * One position with its time and address text.
         */
        public static class PointListBean {

            private double latitude;
            private double longitude;
            /**
             * Kept as a long with no conversion here; it reads 0 when a point lacks it.
             */
            private long timestamp;
            /**
             * Text kept beside the numeric latitude and longitude; it is read-only here.
             */
            private String coordinate;

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public String getCoordinate() {
                return coordinate;
            }
        }
    }
}
