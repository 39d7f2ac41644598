/*
 * Holds one response listing comments on a forum post: code and message through the IHttpRsp
 * accessors, and data wrapping a page of rows. Each row is a comment with its replies. In a row,
 * only the replies list and the getAllComment flag have setters, so phone-side code can swap in a
 * fuller reply list and mark the row complete while the other fields stay read-only. Nested values
 * stay null, or 0 and false for primitives, until filled.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of comments on a forum post.
 */
public class ForumCommentListBean implements IHttpRsp {

    /**
     * Status of the response as IHttpRsp exposes it; an int, so it reads 0 until set.
     */
    private int code;
    private String message;
    /**
     * There is no setter, so data is filled only by reflection or stays null; callers reading
     * getData().getRows() must allow for null at either step.
     */
    private DataBean data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of comments.
     */
    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One comment with its first replies. getAllComment is set on the phone once every reply is
         * loaded.
         */
        public static class RowsBean {

            private String id;
            private String userName;
            private String portrait;
            private String content;
            private String createTime;
            /**
             * getReplies hands back this same list, not a copy, so adding to it changes the row;
             * setReplies replaces it outright.
             */
            private List<RepliesBean> replies;
            /**
             * A primitive, so every freshly built row starts at false, meaning not all replies are
             * loaded yet.
             */
            private boolean getAllComment;

            public String getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public List<RepliesBean> getReplies() {
                return replies;
            }

            public void setReplies(List<RepliesBean> replies) {
                this.replies = replies;
            }

            public boolean isGetAllComment() {
                return getAllComment;
            }

            public void setGetAllComment(boolean getAllComment) {
                this.getAllComment = getAllComment;
            }

            /**
             * One reply under a comment. userId 0 marks a reply written by a teacher, whose id is
             * operatorId; parentId is the comment replied to. parentUserName names the author of
             * the reply answered, if it answers a reply.
             */
            public static class RepliesBean {

                private String id;
                private String parentId;
                /**
                 * Left unset, this keeps Java's default 0, the same value that marks a teacher's
                 * reply, so such a reply reads as the teacher's.
                 */
                private long userId;
                private long operatorId;
                private String userName;
                private String content;
                private String parentUserName;

                public String getId() {
                    return id;
                }

                public String getParentId() {
                    return parentId;
                }

                public long getUserId() {
                    return userId;
                }

                public long getOperatorId() {
                    return operatorId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getContent() {
                    return content;
                }

                public String getParentUserName() {
                    return parentUserName;
                }
            }
        }
    }
}
