/*
 * Carries a comment id, content, a post id and a user id. These are the same four fields, in the
 * same order, as ForumReplyRequestBean.
 */
package com.peldavik.securityschool.bean;

public class ForumCommentRequestBean {
    String commentId;
    String content;
    String postId;
    long userId;

    public ForumCommentRequestBean(String commentId, String content, String postId, long userId) {
        this.commentId = commentId;
        this.content = content;
        this.postId = postId;
        this.userId = userId;
    }


}
