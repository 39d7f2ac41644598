/*
 * Carries a feed id, a user id and comment content, all set once in the constructor and never
 * exposed through accessors.
 */
package com.peldavik.securityschool.bean;

public class AddNewsCommentReq {

    long feedId;
    long userId;

    String content;

    public AddNewsCommentReq(long feedId, long userId, String content) {
        this.feedId = feedId;
        this.userId = userId;
        this.content = content;
    }
}
