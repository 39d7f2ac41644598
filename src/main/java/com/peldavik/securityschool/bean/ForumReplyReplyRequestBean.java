/*
 * Carries a reply to an existing reply. It names the comment, post and new reply ids, the parent
 * reply id and the parent reply's user id, plus the content and the replying user id.
 */
package com.peldavik.securityschool.bean;

public class ForumReplyReplyRequestBean {

    private String commentId;
    private String content;
    private String parentReplyId;
    private long parentUserId;
    private String postId;
    private String replyId;
    private long userId;

    /**
     * Seven parameters with several adjacent Strings (commentId, content, parentReplyId), so
     * arguments passed in the wrong order still compile.
     */
    public ForumReplyReplyRequestBean(String commentId, String content, String parentReplyId, long parentUserId, String postId, String replyId, long userId) {
        this.commentId = commentId;
        this.content = content;
        this.parentReplyId = parentReplyId;
        this.parentUserId = parentUserId;
        this.postId = postId;
        this.replyId = replyId;
        this.userId = userId;
    }
}
