/*
 * Pairs a string post id with a numeric user id, set once at construction.
 */
package com.peldavik.securityschool.bean;

public class ForumCollectionRequestBean {
    String postId;
    long userId;

    public ForumCollectionRequestBean(String postId, long userId) {
        this.postId = postId;
        this.userId = userId;
    }
}
