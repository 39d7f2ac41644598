/*
 * Carries paging values, a replyCount and a post id for a comment list request. All are fixed at
 * construction.
 */
package com.peldavik.securityschool.bean;

public class ForumCommentListRequestBean {
    int pageNo;
    int pageSize;
    /**
     * A long passed alongside the paging values. This class does not relate it to pageNo or
     * pageSize.
     */
    long replyCount;
    String postId;

    public ForumCommentListRequestBean(int pageNo, int pageSize, long replyCount, String postId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.replyCount = replyCount;
        this.postId = postId;
    }
}
