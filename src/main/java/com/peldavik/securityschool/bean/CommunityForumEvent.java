/*
 * Carries forum state between screens: a comment count, snap and collect flags, a position, an
 * event type and an arbitrary data payload. The first three fields are private with accessors. The
 * last three are public and can be set either directly or through their setters.
 */
package com.peldavik.securityschool.bean;

public class CommunityForumEvent {

    /**
     * A long count, 0 by default.
     */
    private long comment;
    private boolean snapFlag;
    private boolean collectFlag;

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public boolean isSnapFlag() {
        return snapFlag;
    }

    public void setSnapFlag(boolean snapFlag) {
        this.snapFlag = snapFlag;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    /**
     * Public, so writes that bypass setPosition and setEventType act the same as the setters.
     */
    public int position;
    public int eventType;
    /**
     * Typed as Object, so readers must cast it to whatever type the sender stored.
     */
    public Object data;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
