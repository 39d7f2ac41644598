package com.peldavik.securityschool.bean;

/**
 * EventBus event with the result code of a WeChat share.
 */
public class WXShareResultEvent {

    private int result;

    public WXShareResultEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
