/*
 * Pairs a string post id with a numeric user id, fixed at construction.
 */
package com.peldavik.securityschool.bean;

public class ForumDetailRequestBean {
    String postId;
    long userId;

    public ForumDetailRequestBean(String postId, long userId) {
        this.postId = postId;
        this.userId = userId;
    }
}
