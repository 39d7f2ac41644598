/*
 * Carries a comment id, content, a post id and a user id for a reply, set once in the constructor.
 */
package com.peldavik.securityschool.bean;

public class ForumReplyRequestBean {

    String commentId;
    String content;
    String postId;
    long userId;

    public ForumReplyRequestBean(String commentId, String content, String postId, long userId) {
        this.commentId = commentId;
        this.content = content;
        this.postId = postId;
        this.userId = userId;
    }
}
