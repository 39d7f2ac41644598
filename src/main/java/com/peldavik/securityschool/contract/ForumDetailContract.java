package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.AllCommentBean;
import com.peldavik.securityschool.bean.ForumCommentListBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;
import com.peldavik.securityschool.bean.ForumDetailBean;
import com.peldavik.securityschool.http.BaseBean;

/**
 * Covers post detail, comments, replies, collect, praise and delete, and each has its own View
 * callback.
 */
public interface ForumDetailContract {

    interface View extends MvpView {
        void setData(ForumDetailBean data);

        void operatorFail(String exception);

        void setCommentList(ForumCommentListBean data);

        void setDataCollect(BaseBean data);

        void setDataCollectCancel(BaseBean data);

        void setDataComment(BaseBean data);

        void setDataPraise(BaseBean data);

        void setDataPraiseCancel(BaseBean data);

        void setDataReply(BaseBean data);

        /**
         * Receives the page index and comment id along with the data.
         */
        void setAllComment(int pageIndex, String commentId, AllCommentBean data);

        void onDeleteSucc(ForumDeleteBean data);

        void setDataReplyReply(BaseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(String forumId, long userId);

        void getCollect(String forumId, long userId);

        void getCollectCancel(String forumId, long userId);

        /**
         * parentId is a long here, while addReply's parentid is a String.
         */
        void getCommentList(int page, int pageTotal, String forumId, long parentId);

        void addComment(String content, String forumId, long forumUserId);

        void addReply(String content, String parentid, String commentid, long parentTeacherId);

        void getPraise(String forumId, long userId);

        void getPraiseCancel(String forumId, long userId);

        void getAllComment(int pageIndex, String commentId);

        void deleteForum(String forumId, long userId);

        /**
         * Takes idAll where addReplyTeacherReply takes content. The other six parameters have the
         * same types and order in both.
         */
        void addReplyReply(String idAll, String forumId, long commentId,
                           String parentReplyId, String beReplyIdAll,
                           String bereplyTeacherName, long parentTeacherId);

        void addReplyTeacherReply(String content, String forumId, long commentId,
                                  String parentReplyId, String beReplyIdAll,
                                  String bereplyTeacherName, long parentTeacherId);

    }

}
