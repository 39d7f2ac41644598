/*
 * Loads and changes a forum post's detail screen. Each public method builds a request bean from
 * its arguments, gets the ApiService from the ApiManager singleton and enqueues an asynchronous
 * Retrofit call. It then maps the reply onto the attached view. The methods keep no fields of
 * their own: the only shared state is the view held by BasePresenter, read through getMvpView()
 * before sending and again in every callback, where it is null-checked before use. A reply counts
 * as success only when the HTTP response is successful, the body is present and its code is 0.
 * Failures go to networkError, a toast or operatorFail, depending on the method.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.AllCommentBean;
import com.peldavik.securityschool.bean.ForumCollectionRequestBean;
import com.peldavik.securityschool.bean.ForumCommentListBean;
import com.peldavik.securityschool.bean.ForumCommentListRequestBean;
import com.peldavik.securityschool.bean.ForumCommentRequestBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;
import com.peldavik.securityschool.bean.ForumDeleteRequestBean;
import com.peldavik.securityschool.bean.ForumDetailBean;
import com.peldavik.securityschool.bean.ForumDetailRequestBean;
import com.peldavik.securityschool.bean.ForumReplyReplyRequestBean;
import com.peldavik.securityschool.bean.ForumReplyRequestBean;
import com.peldavik.securityschool.bean.ForumReplyTeacherReplyRequestBean;
import com.peldavik.securityschool.contract.ForumDetailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bound on V lets every callback below call the ForumDetailContract.View methods on
 * getMvpView() without a cast.
 */
public class ForumDetailPresenter<V extends ForumDetailContract.View> extends BasePresenter<V> implements ForumDetailContract.Presenter<V> {

    /**
     * Loads the post for forumId together with userId. The loading indicator is shown only if a
     * view is attached when the call starts, and both callbacks hide it first thing. Every path
     * that reaches a view therefore ends the indicator before a result or error is delivered.
     */
    @Override
    public void getData(String forumId, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        // The request is sent even when no view is attached; only the calls on the view are
        // guarded.
        ForumDetailRequestBean requestBean = new ForumDetailRequestBean(forumId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumDetail(requestBean)
                .enqueue(new Callback<ForumDetailBean>() {
                    @Override
                    public void onResponse(Call<ForumDetailBean> call, Response<ForumDetailBean> response) {
                        // The reply arrives later on a callback, so the view is fetched and
                        // null-checked again rather than relying on the check made before sending.
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            if (response.isSuccessful()) {
                                ForumDetailBean bean = response.body();
                                // Three failure shapes (HTTP error, empty body, non-zero code) all
                                // end in the same networkError here, so the view cannot tell them
                                // apart.
                                if (bean == null) {
                                    getMvpView().networkError();
                                } else {
                                    // Example: an HTTP 200 whose body carries code 1 still ends in
                                    // networkError; only code 0 reaches setData.
                                    if (bean.getCode() == 0) {
                                        getMvpView().setData(bean);
                                    } else {
                                        getMvpView().networkError();
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ForumDetailBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Fetches one page of comments. Unlike getData, the whole request is skipped when no view is
     * attached, and no loading indicator is shown or hidden. pageNumber and pageSize are passed
     * through unchanged, with no range check here.
     */
    @Override
    public void getCommentList(int pageNumber, int pageSize, String forumId, long replyCount) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // The bean takes replyCount before forumId, the reverse of this method's parameter
            // order.
            ForumCommentListRequestBean requestBean =
                    new ForumCommentListRequestBean(pageNumber, pageSize, replyCount, forumId);
            ApiManager.getInstance().createApi(ApiService.class)
                    .getForumCommentList(requestBean)
                    .enqueue(new Callback<ForumCommentListBean>() {
                        @Override
                        public void onResponse(Call<ForumCommentListBean> call, Response<ForumCommentListBean> response) {
                            // As in getData, the view is checked again because it may have gone
                            // away while the page was loading.
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                if (response.isSuccessful()) {
                                    ForumCommentListBean bean = response.body();
                                    if (bean == null) {
                                        getMvpView().networkError();
                                    } else {
                                        // Only code 0 hands the page to setCommentList; any other
                                        // code, like an empty body or an HTTP error, becomes
                                        // networkError.
                                        if (bean.getCode() == 0) {
                                            getMvpView().setCommentList(bean);
                                        } else {
                                            getMvpView().networkError();
                                        }
                                    }
                                } else {
                                    getMvpView().networkError();
                                }
                            }
                        }

                        // A transport failure, such as no connection, reports networkError; there
                        // is no indicator to hide for this call.
                        @Override
                        public void onFailure(Call<ForumCommentListBean> call, Throwable t) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().networkError();
                            }
                        }
                    });
        }
    }

    /**
     * Marks the post as collected for userId. The same ForumCollectionRequestBean of forumId and
     * userId is also used by the cancel, praise and praise-cancel calls; only the endpoint and the
     * success callback differ.
     */
    @Override
    public void getCollect(String forumId, long userId) {
        ForumCollectionRequestBean requestBean = new ForumCollectionRequestBean(forumId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumCollection(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // No loading indicator is used here, so the callback goes straight to the
                        // result checks once a view is present.
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean baseBean = response.body();
                                if (baseBean == null) {
                                    getMvpView().networkError();
                                } else {
                                    // A non-zero code is shown to the user as the server's own
                                    // message in a toast. networkError is kept for HTTP errors,
                                    // empty bodies and transport failures.
                                    if (baseBean.getCode() == 0) {
                                        getMvpView().setDataCollect(baseBean);
                                    } else {
                                        getMvpView().showToast(baseBean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Undoes getCollect through its own endpoint. Success goes to setDataCollectCancel, a callback
     * separate from setDataCollect, so the view can tell the two results apart.
     */
    @Override
    public void getCollectCancel(String forumId, long userId) {
        ForumCollectionRequestBean requestBean = new ForumCollectionRequestBean(forumId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumCollectionCancel(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean baseBean = response.body();
                                if (baseBean == null) {
                                    getMvpView().networkError();
                                } else {
                                    // Same code rule as getCollect: 0 is success, anything else
                                    // shows the server message.
                                    if (baseBean.getCode() == 0) {
                                        getMvpView().setDataCollectCancel(baseBean);
                                    } else {
                                        getMvpView().showToast(baseBean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Same flow as getCollect against the praise endpoint, with success sent to setDataPraise.
     */
    @Override
    public void getPraise(String forumId, long userId) {
        ForumCollectionRequestBean requestBean = new ForumCollectionRequestBean(forumId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumPraise(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean baseBean = response.body();
                                if (baseBean == null) {
                                    getMvpView().networkError();
                                } else {
                                    // A non-zero code does not change what the view shows beyond
                                    // the toast, so any state the view set before calling stays as
                                    // it was unless the view reacts to the toast itself.
                                    if (baseBean.getCode() == 0) {
                                        getMvpView().setDataPraise(baseBean);
                                    } else {
                                        getMvpView().showToast(baseBean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Undoes getPraise through its own endpoint; success goes to setDataPraiseCancel.
     */
    @Override
    public void getPraiseCancel(String forumId, long userId) {
        ForumCollectionRequestBean requestBean = new ForumCollectionRequestBean(forumId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumPraiseCancel(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean baseBean = response.body();
                                if (baseBean == null) {
                                    getMvpView().networkError();
                                } else {
                                    if (baseBean.getCode() == 0) {
                                        getMvpView().setDataPraiseCancel(baseBean);
                                    } else {
                                        getMvpView().showToast(baseBean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Posts a top-level comment on forumId. The first constructor argument is a fixed "0", where
     * addReply passes a commentId; the other three come straight from the caller.
     */
    @Override
    public void addComment(String forumId, String content, long userId) {
        // The bean takes content before forumId, the reverse of this method's order; both are
        // Strings, so swapping them would still compile.
        ForumCommentRequestBean requestBean = new ForumCommentRequestBean("0", content, forumId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumComment(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean bean = response.body();
                                if (bean == null) {
                                    getMvpView().networkError();
                                } else {
                                    if (bean.getCode() == 0) {
                                        // Success for a comment and for all three kinds of reply
                                        // goes to the same setDataComment, so the view handles
                                        // them through one path and cannot tell from the callback
                                        // which one succeeded.
                                        getMvpView().setDataComment(bean);
                                    } else {
                                        getMvpView().showToast(bean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Sends a reply to the comment commentId on forumId. The bean's order is commentId, content,
     * forumId, userId, not this method's forumId, commentId, content, userId; all three leading
     * values are Strings, so a mix-up still compiles.
     */
    @Override
    public void addReply(String forumId, String commentId, String content, long userId) {
        ForumReplyRequestBean requestBean = new ForumReplyRequestBean(commentId, content, forumId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumReply(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean bean = response.body();
                                // An empty body makes no call on the view here; only a present
                                // body, with code 0 or another code, reaches it.
                                if (bean != null) {
                                    if (bean.getCode() == 0) {
                                        getMvpView().setDataComment(bean);
                                    } else {
                                        getMvpView().showToast(bean.getMessage());
                                    }
                                }
                            } else {
                                // HTTP errors still report networkError as in the other methods.
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Sends a reply within a comment's thread. It takes seven arguments, five of them Strings, so
     * the order in the bean below matters.
     */
    @Override
    public void addReplyReply(String forumId, String commentId, long fatherUserId, String content,
                              String replyId, String fatherReplyId, long userId) {
        // The bean's order is commentId, content, fatherReplyId, fatherUserId, forumId, replyId,
        // userId. This differs from the parameter order, and because fatherReplyId and replyId are
        // both Strings, swapping them would still compile.
        ForumReplyReplyRequestBean requestBean =
                new ForumReplyReplyRequestBean(commentId, content, fatherReplyId, fatherUserId,
                        forumId, replyId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .socialForumReplyReply(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean bean = response.body();
                                // As in addReply, an empty body leaves the view without any
                                // callback.
                                if (bean != null) {
                                    if (bean.getCode() == 0) {
                                        getMvpView().setDataComment(bean);
                                    } else {
                                        getMvpView().showToast(bean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Same shape as addReplyReply, but the long in the bean's fourth slot is parentOperatorId
     * instead of fatherUserId, and the request goes to forumReplyTeacherReply instead of
     * socialForumReplyReply.
     */
    @Override
    public void addReplyTeacherReply(String forumId, String commentId, long parentOperatorId,
                                     String content, String replyId, String fatherReplyId, long userId) {
        // Bean order: commentId, content, fatherReplyId, parentOperatorId, forumId, replyId,
        // userId.
        ForumReplyTeacherReplyRequestBean requestBean =
                new ForumReplyTeacherReplyRequestBean(commentId, content, fatherReplyId, parentOperatorId,
                        forumId, replyId, userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .forumReplyTeacherReply(requestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean bean = response.body();
                                if (bean != null) {
                                    if (bean.getCode() == 0) {
                                        // Success is reported through setDataComment, the same as
                                        // for every other comment or reply.
                                        getMvpView().setDataComment(bean);
                                    } else {
                                        getMvpView().showToast(bean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Deletes the post forumId, handling the loading indicator as getData does: shown only if a
     * view is attached, then hidden first in both callbacks. postUserId is passed to the bean as
     * given.
     */
    @Override
    public void deleteForum(String forumId, long postUserId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        ForumDeleteRequestBean requestBean = new ForumDeleteRequestBean(forumId, postUserId);
        ApiManager.getInstance().createApi(ApiService.class)
                .forumDelete(requestBean)
                .enqueue(new Callback<ForumDeleteBean>() {
                    @Override
                    public void onResponse(Call<ForumDeleteBean> call, Response<ForumDeleteBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            if (response.isSuccessful()) {
                                ForumDeleteBean deleteBean = response.body();
                                if (deleteBean == null) {
                                    getMvpView().networkError();
                                } else {
                                    // A refused delete goes to operatorFail with the server's
                                    // message, a callback no other method here uses. HTTP errors,
                                    // empty bodies and transport failures still go to
                                    // networkError.
                                    if (deleteBean.getCode() == 0) {
                                        getMvpView().onDeleteSucc(deleteBean);
                                    } else {
                                        getMvpView().operatorFail(deleteBean.getMessage());
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ForumDeleteBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            // Hiding the indicator before reporting the error keeps it from
                            // staying on screen after a failed delete.
                            getMvpView().hideLoading();
                            getMvpView().networkError();
                        }
                    }
                });
    }

    /**
     * Loads every reply under one comment. commentId is passed to getAllComment as a bare String
     * rather than wrapped in a request bean, and the loading indicator works as in getData.
     */
    @Override
    public void getAllComment(int groupPosition, String commentId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        ApiManager.getInstance().createApi(ApiService.class)
                .getAllComment(commentId)
                .enqueue(new Callback<AllCommentBean>() {
                    @Override
                    public void onResponse(Call<AllCommentBean> call, Response<AllCommentBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            if (response.isSuccessful()) {
                                AllCommentBean bean = response.body();
                                if (bean == null) {
                                    getMvpView().networkError();
                                } else {
                                    if (bean.getCode() == 0) {
                                        // groupPosition and commentId are captured by this
                                        // anonymous callback and handed back with the result. The
                                        // view can then place the replies under the right group
                                        // even when several of these requests are in flight at
                                        // once.
                                        getMvpView().setAllComment(groupPosition, commentId, bean);
                                    } else {
                                        // A non-zero code, like an empty body or an HTTP error,
                                        // ends in networkError and does not use the server
                                        // message.
                                        getMvpView().networkError();
                                    }
                                }
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommentBean> call, Throwable t) {
                        // The indicator is hidden before the error so a failed load does not leave
                        // it showing.
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            getMvpView().networkError();
                        }
                    }
                });
    }
}
