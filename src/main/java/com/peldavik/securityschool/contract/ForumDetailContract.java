/*
 * Declares the detail screen of a forum post. It loads the post and a page of its comments,
 * collects and praises the post and undoes both, comments, replies, replies to replies, loads all
 * comments under one comment, and deletes the post. Most results reach the View as a BaseBean. The
 * post, the comment page, the all-comment result and the delete result have their own bean types.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.AllCommentBean;
import com.peldavik.securityschool.bean.ForumCommentListBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;
import com.peldavik.securityschool.bean.ForumDetailBean;
import com.peldavik.securityschool.http.BaseBean;

public interface ForumDetailContract {

    interface View extends MvpView {
        void setData(ForumDetailBean data);

        /**
         * This is the only failure callback the View declares, and it gets a String message.
         */
        void operatorFail(String message);

        void setCommentList(ForumCommentListBean data);

        void setDataCollect(BaseBean data);

        void setDataCollectCancel(BaseBean data);

        void setDataComment(BaseBean data);

        void setDataPraise(BaseBean data);

        void setDataPraiseCancel(BaseBean data);

        void setDataReply(BaseBean data);

        /**
         * Receives the group position and comment id along with the data.
         */
        void setAllComment(int groupPosition, String commentId, AllCommentBean data);

        void onDeleteSucc(ForumDeleteBean data);

        void setDataReplyReply(BaseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * forumId is a String in every request, while user ids are longs.
         */
        void getData(String forumId, long userId);

        void getCollect(String forumId, long userId);

        void getCollectCancel(String forumId, long userId);

        /**
         * replyCount is the most replies listed under each comment.
         */
        void getCommentList(int page, int pageSize, String forumId, long replyCount);

        /**
         * Every comment and reply request takes the forum id String first and the long user id
         * last, with the comment content as a String in between.
         */
        void addComment(String forumId, String content, long userId);

        void addReply(String forumId, String commentId, String content, long userId);

        void getPraise(String forumId, long userId);

        void getPraiseCancel(String forumId, long userId);

        /**
         * groupPosition is an int and commentId a String, in the same order that setAllComment
         * takes them.
         */
        void getAllComment(int groupPosition, String commentId);

        void deleteForum(String forumId, long userId);

        /**
         * Takes the replied-to user's id where addReplyTeacherReply takes the replied-to operator's
         * id. The other six parameters have the same types and order in both.
         */
        void addReplyReply(String forumId, String commentId, long fatherUserId,
                           String content, String replyId,
                           String fatherReplyId, long userId);

        void addReplyTeacherReply(String forumId, String commentId, long parentOperatorId,
                                  String content, String replyId,
                                  String fatherReplyId, long userId);

    }

}
