package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.NewsComment;
import com.peldavik.securityschool.bean.ShareFeedRsp;
import com.peldavik.securityschool.http.BaseBean;

/**
 * Each presenter request here has a matching success callback on View, and operatorFail carries a
 * failure message.
 */
public interface NewsCommentContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {

        /**
         * position also appears in onAddCommentUpvoteSuccess, which ties the result to one row.
         */
        void addCommentUpvote(String newsId, long userId, int position);

        /**
         * newsId is a long here, while deleteCollectFeed takes a String vid.
         */
        void collectFeed(long newsId, long userId);

        void deleteCommentUpvote(String commentId, long userId, int position);

        void getComment(long id, long schoolId, int pageNum, int pageSize);

        void addNewsComment(long id, String comContent, long userId, String userName, String avatarUrl);

        void addNewsUpvote(long id, long userId);

        void deleteUpvote(long id, long userId);

        /**
         * onAddReplySuccess repeats these eight arguments after rep, in the same order.
         */
        void addReply(String newsId, long newsUserId, String newsUsername, String newsUserAvata, String newsContent, long commentId, String commentUsername, String commentContent);

        /**
         * Takes the same five arguments as deleteReplyUpvote, and position comes back in its
         * success callback.
         */
        void addReplyUpvote(String newsId, long commonUserId, long userId, long replyUserId, int position);

        void deleteReplyUpvote(String newsId, long commonUserId, long userId, long replyUserId, int position);

        void getShareFeedInfo(String feedId, long userId);

        void increaseDisplayCount(long id, long userId);

        void deleteCollectFeed(String vid, long userId);
    }

    interface View extends MvpView {
        void onGetCommentSuccess(NewsComment data);

        void onAddNewsCommentSuccess(BaseBean rep);

        void onAddNewsUpvoteSuccess(BaseBean rep);

        void onDeleteUpvoteSuccess(BaseBean rep);

        void onAddCommentUpvoteSuccess(BaseBean rep, int position);

        void onDeleteCommentUpvoteSuccess(BaseBean rep, int position);

        void onAddReplySuccess(BaseBean rep, String newsId, long newsUserId, String newsUsername, String newsUserAvata, String newsContent, long commentId, String commentUsername, String commentContent);

        void onAddReplyUpvoteSuccess(BaseBean rep, int position);

        void onDeleteReplyUpvoteSuccess(BaseBean rep, int position);

        void onGetShareFeedInfoSucc(ShareFeedRsp rsp);

        void operatorFail(String failMsg);

        void onCollectFeedSuccess(BaseBean rsp);

        void onDeleteCollectFeedSuccess(BaseBean rep);

        void increaseDisplayCount();
    }
}
