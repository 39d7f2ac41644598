/*
 * Carries the status code, message and a list of per-watch states. Each entry's latitude,
 * longitude, coordinate and fake fields have setters, so code outside the class can overwrite them
 * after the answer is read. Every other field has only a getter and keeps what deserialization
 * gave it, or its Java default (0, false, null) when the field is absent.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Latest state of each watch.
 */
public class StudentLocation implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Stays null when the answer carries no data array, because nothing in this class creates a
     * list.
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
     * One watch: position (-1 when unknown), battery, signal, SIM and SOS state.
     */
    public static class DataBean {

        /**
         * The watch id as a long; a missing id reads as 0.
         */
        private long id;
        private double latitude;
        private double longitude;
        /**
         * A text form kept beside the numeric latitude and longitude. Each has its own setter, so
         * updating only one leaves the two out of step.
         */
        private String coordinate;
        private long locationTimestamp;
        /**
         * power and gsm are plain ints with no range check here; missing values read as 0.
         */
        private int power;
        private int gsm;
        private String tel;
        private boolean online;
        private boolean simEnabled;
        private boolean sos;
        private long sosTimestamp;
        private boolean latest;
        /**
         * The only boolean with a setter, so it is the only flag that can change after
         * deserialization; it starts as the server's value, or false when absent.
         */
        private boolean fake;

        public long getId() {
            return id;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public long getLocationTimestamp() {
            return locationTimestamp;
        }

        public int getPower() {
            return power;
        }

        public int getGsm() {
            return gsm;
        }

        public String getTel() {
            return tel;
        }

        public boolean isOnline() {
            return online;
        }

        public boolean isSimEnabled() {
            return simEnabled;
        }

        public boolean isSos() {
            return sos;
        }

        public long getSosTimestamp() {
            return sosTimestamp;
        }

        public boolean isLatest() {
            return latest;
        }

        public boolean isFake() {
            return fake;
        }

        public void setFake(boolean fake) {
            this.fake = fake;
        }
    }
}
