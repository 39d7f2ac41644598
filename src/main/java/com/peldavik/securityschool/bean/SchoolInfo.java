/*
 * Holds the response listing the schools of the user's pupils: code and message through IHttpRsp,
 * and data as a list with one entry per school. Each entry nests two parts: alarm hours as begin
 * and end strings, and a fence polygon as a list of corner points. A caller reaches a corner
 * through data, then electronicRailVo, then points, and any step can be null when it was not
 * filled.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * The schools of the user's pupils, with each school's fence and alarm hours.
 */
public class SchoolInfo implements IHttpRsp {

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
     * One school.
     */
    public static class DataBean {

        private long schoolId;
        private String schoolName;
        /**
         * alarmVo and electronicRailVo are separate objects, and either may be null, so check each
         * before use.
         */
        private AlarmVoBean alarmVo;
        private ElectronicRailVoBean electronicRailVo;

        public long getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public AlarmVoBean getAlarmVo() {
            return alarmVo;
        }

        public ElectronicRailVoBean getElectronicRailVo() {
            return electronicRailVo;
        }

        /**
         * The school's alarm hours.
         */
        public static class AlarmVoBean {

            /**
             * Strings, so comparing hours needs parsing first; nothing here checks that begin
             * comes before end.
             */
            private String beginTime;
            private String endTime;

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }

        /**
         * The school's fence polygon; cached as JSON with Gson.
         */
        public static class ElectronicRailVoBean {

            private List<PointsBean> points;

            public List<PointsBean> getPoints() {
                return points;
            }

            /**
             * A fence corner; latitude and longitude are sent as strings.
             */
            public static class PointsBean {

                /**
                 * Strings, so each must be parsed, e.g. with Double.parseDouble, before use as a
                 * coordinate; a malformed value throws NumberFormatException there.
                 */
                private String latitude;
                private String longitude;

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }
            }
        }
    }
}
