/*
 * Declares the requests behind a news feed's detail screen, and a View callback for each result.
 * The requests page comments, post comments and replies, add and remove upvotes on the feed,
 * comments and replies, collect and uncollect the feed, fetch share info and raise the display
 * count. Upvote calls on comments and replies take an int position, and their success callbacks
 * also take one. Failures go through the single operatorFail method.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.NewsComment;
import com.peldavik.securityschool.bean.ShareFeedRsp;
import com.peldavik.securityschool.http.BaseBean;

public interface NewsCommentContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {

        void addCommentUpvote(String feedCommentId, long userId, int position);

        /**
         * newsId is a long here, while deleteCollectFeed takes its feedIds as a String.
         */
        void collectFeed(long newsId, long userId);

        void deleteCommentUpvote(String commentId, long userId, int position);

        void getComment(long userId, long feedId, int pageNum, int pageSize);

        void addNewsComment(long id, String portrait, long userId, String userName, String content);

        void addNewsUpvote(long id, long userId);

        void deleteUpvote(long id, long userId);

        /**
         * The request takes the replier's portrait and name plus the addressed user's id, name and
         * portrait, and onAddReplySuccess receives the same eight values after the BaseBean.
         */
        void addReply(String feedCommentId, long userId, String portrait, String username, String content, long atUserId, String atUserName, String atUserPortrait);

        /**
         * A reply upvote is keyed by feedCommentId together with timeStamp and upvoteUserId, not
         * by a reply id, and deleteReplyUpvote takes the same five arguments.
         */
        void addReplyUpvote(String feedCommentId, long userId, long timeStamp, long upvoteUserId, int position);

        void deleteReplyUpvote(String feedCommentId, long userId, long timeStamp, long upvoteUserId, int position);

        void getShareFeedInfo(String format, long feedId);

        void increaseDisplayCount(long id, long userId);

        void deleteCollectFeed(String feedIds, long userId);
    }

    interface View extends MvpView {
        void onGetCommentSuccess(NewsComment data);

        void onAddNewsCommentSuccess(BaseBean rep);

        void onAddNewsUpvoteSuccess(BaseBean rep);

        void onDeleteUpvoteSuccess(BaseBean rep);

        void onAddCommentUpvoteSuccess(BaseBean rep, int position);

        void onDeleteCommentUpvoteSuccess(BaseBean rep, int position);

        void onAddReplySuccess(BaseBean rep, String feedCommentId, long userId, String portrait, String username, String content, long atUserId, String atUserName, String atUserPortrait);

        void onAddReplyUpvoteSuccess(BaseBean rep, int position);

        void onDeleteReplyUpvoteSuccess(BaseBean rep, int position);

        void onGetShareFeedInfoSucc(ShareFeedRsp rsp);

        void operatorFail(String failMsg);

        void onCollectFeedSuccess(BaseBean rsp);

        void onDeleteCollectFeedSuccess(BaseBean rep);

        /**
         * This increaseDisplayCount takes no arguments, unlike VideoContract's View method, which
         * takes a position.
         */
        void increaseDisplayCount();
    }
}
