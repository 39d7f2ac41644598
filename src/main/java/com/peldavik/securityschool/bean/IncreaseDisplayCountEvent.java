package com.peldavik.securityschool.bean;

/**
 * EventBus event: the video at position was played once more.
 */
public class IncreaseDisplayCountEvent {

    private int position;

    public IncreaseDisplayCountEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
