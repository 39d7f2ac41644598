/*
 * Has the same shape as ForumReplyReplyRequestBean, except that the parent is identified by
 * parentOperatorId instead of parentUserId.
 */
package com.peldavik.securityschool.bean;

public class ForumReplyTeacherReplyRequestBean {

    private String commentId;
    private String content;
    private String parentReplyId;
    /**
     * A long id for the parent reply's author, taking the place of parentUserId in the sibling
     * request.
     */
    private long parentOperatorId;
    private String postId;
    private String replyId;
    private long userId;

    public ForumReplyTeacherReplyRequestBean(String commentId, String content, String parentReplyId, long parentOperatorId, String postId, String replyId, long userId) {
        this.commentId = commentId;
        this.content = content;
        this.parentReplyId = parentReplyId;
        this.parentOperatorId = parentOperatorId;
        this.postId = postId;
        this.replyId = replyId;
        this.userId = userId;
    }
}
