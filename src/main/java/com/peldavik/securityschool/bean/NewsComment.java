/*
 * Holds a parsed comments response: code and message come through the IHttpRsp getters and
 * setters, and data carries one page of comments plus the current user's like and favourite state
 * for the item. The page nests three levels: DataBean lists FeedCommentsBean items, and each item
 * lists RepliesBean replies. Only the comment and reply types are Serializable, so a single
 * comment with its replies can be passed on without the surrounding response. Like state on
 * comments and replies can be changed in place through setters, so the shown state can be updated
 * without a new response.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.io.Serializable;
import java.util.List;

/**
 * Comments on a feed item, with the user's own like and favourite flags.
 */
public class NewsComment implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Stays null when nothing assigns it; there is no setter, so it can only be filled by
     * something that writes the private field directly, such as reflection.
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

    /**
     * Returns null when data was never filled, so callers check before reading the page.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * One page of comments; total counts all of them.
     */
    public static class DataBean {

        /**
         * Counts every comment, so it can exceed feedComments.size(); for example, total 23 with a
         * page of 10 items.
         */
        private int total;
        /**
         * The current user's like on the item itself, separate from each comment's own upvoted
         * flag.
         */
        private boolean upvoted;
        private boolean collected;
        private List<FeedCommentsBean> feedComments;

        public int getTotal() {
            return total;
        }

        public boolean isUpvoted() {
            return upvoted;
        }

        public boolean isCollected() {
            return collected;
        }

        /**
         * Returns the stored list itself, so changes made through it show in this bean; null if
         * never filled.
         */
        public List<FeedCommentsBean> getFeedComments() {
            return feedComments;
        }

        /**
         * One comment and its replies. Serializable, as it travels in an Intent.
         */
        public static class FeedCommentsBean implements Serializable {

            private String id;
            private long userId;
            private String userName;
            private String portrait;
            private String content;
            private long postTime;
            private int upvoteCount;
            private boolean upvoted;
            /**
             * Every element must be Serializable, and so must the list's runtime class, for a
             * comment to serialize; without that, writing a comment with replies throws
             * NotSerializableException.
             */
            private List<RepliesBean> replies;

            public String getId() {
                return id;
            }

            public long getUserId() {
                return userId;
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

            public long getPostTime() {
                return postTime;
            }

            public int getUpvoteCount() {
                return upvoteCount;
            }

            /**
             * Sets the count only, because upvoted is a separate field; a toggle must change both,
             * e.g. 4 and false become 5 and true.
             */
            public void setUpvoteCount(int upvoteCount) {
                this.upvoteCount = upvoteCount;
            }

            public boolean isUpvoted() {
                return upvoted;
            }

            /**
             * Leaves upvoteCount untouched; pair it with setUpvoteCount to keep the two
             * consistent.
             */
            public void setUpvoted(boolean upvoted) {
                this.upvoted = upvoted;
            }

            /**
             * The same list object is returned, so replies added through it become part of this
             * comment and are serialized with it.
             */
            public List<RepliesBean> getReplies() {
                return replies;
            }

            /**
             * One reply; atUserName names the user it answers.
             */
            public static class RepliesBean implements Serializable {

                private long userId;
                private String userName;
                private String portrait;
                private String content;
                /**
                 * atUserId and atUserName name the user this reply answers; they are set
                 * separately, and nothing keeps them matched.
                 */
                private long atUserId;
                private String atUserName;
                private long timestamp;
                private int upvoteCount;
                private boolean upvoted;

                public long getUserId() {
                    return userId;
                }

                /**
                 * Unlike the comment fields, which have few setters, the reply fields have
                 * setters, so a reply can be built and filled on the device.
                 */
                public void setUserId(long userId) {
                    this.userId = userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getPortrait() {
                    return portrait;
                }

                public void setPortrait(String portrait) {
                    this.portrait = portrait;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setAtUserId(long atUserId) {
                    this.atUserId = atUserId;
                }

                public String getAtUserName() {
                    return atUserName;
                }

                public void setAtUserName(String atUserName) {
                    this.atUserName = atUserName;
                }

                public long getTimestamp() {
                    return timestamp;
                }

                public void setTimestamp(long timestamp) {
                    this.timestamp = timestamp;
                }

                public int getUpvoteCount() {
                    return upvoteCount;
                }

                /**
                 * Like the comment's counterpart, this leaves upvoted unchanged; update both when
                 * a like toggles.
                 */
                public void setUpvoteCount(int upvoteCount) {
                    this.upvoteCount = upvoteCount;
                }

                public boolean isUpvoted() {
                    return upvoted;
                }

                public void setUpvoted(boolean upvoted) {
                    this.upvoted = upvoted;
                }
            }
        }
    }
}
