/*
 * Maps a watch's stored phone book; each contact carries a name, a number and a white-list state
 * that the phone tracks locally and changes through setTelState.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * The phone book stored for a watch.
 */
public class ContactList implements IHttpRsp {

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
     * One contact. telState is local only: -1 not on the white list, 0 being set, 1 set.
     */
    public static class DataBean {

        private String phoneName;
        private String phoneNum;
        /**
         * Defaults to 0, the being-set value, because the response does not supply it; callers
         * therefore assign the real state after parsing.
         */
        private int telState;

        public String getPhoneName() {
            return phoneName;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getTelState() {
            return telState;
        }

        public void setTelState(int telState) {
            this.telState = telState;
        }
    }
}
