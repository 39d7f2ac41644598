package com.peldavik.securityschool.bean;

/**
 * EventBus event: the news item at position was read once more.
 */
public class IncreaseNewsReadCountEvent {

    private int position;

    public IncreaseNewsReadCountEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
