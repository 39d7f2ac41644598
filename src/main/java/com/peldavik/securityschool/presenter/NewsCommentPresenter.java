/*
 * Runs the network actions of a news-feed detail screen: comments, upvotes, collecting, replies,
 * view counting and share info. Each public method first checks that a view is attached, then
 * builds an ApiService through ApiManager, enqueues one Retrofit call, and reports the outcome
 * through NewsCommentContract.View callbacks. getComment and getShareFeedInfo hand result handling
 * to RequestCallback. The other methods use a plain Callback<BaseBean>: they show loading before
 * the request and hide it when the response arrives, treat server code 0 as success, and route
 * other outcomes mostly to networkError. Callbacks run after the round trip, so each one reads the
 * view again instead of keeping the earlier reference.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.NewsComment;
import com.peldavik.securityschool.bean.ShareFeedReq;
import com.peldavik.securityschool.bean.ShareFeedRsp;
import com.peldavik.securityschool.contract.NewsCommentContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * V lets any screen that implements the contract's View bind to this presenter. The view comes
 * from BasePresenter through getMvpView(), and the code null-checks it both before each request
 * and again inside each callback.
 */
public class NewsCommentPresenter<V extends NewsCommentContract.View> extends BasePresenter<V> implements NewsCommentContract.Presenter<V> {

    /**
     * Fetches one page of a feed's comments, passing pageNo and pageSize straight to the server
     * without checking them. No loading indicator is shown. Failures and non-success responses are
     * handled inside RequestCallback, which receives the view as it is when the request is made.
     */
    @Override
    public void getComment(long userId, long feedId, int pageNo, int pageSize) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            ApiManager.getInstance().createApi(ApiService.class).getNewsComment(userId,feedId,pageNo,pageSize)
                    .enqueue(new RequestCallback<V,NewsComment>(getMvpView()) {
                        @Override
                        public void onSuccess(NewsComment data) {
                            // This runs after the network round trip, so the view may have been
                            // detached since the request was sent. The null check keeps the result
                            // from being delivered to a view that is gone.
                            if (getMvpView()!=null){
                                getMvpView().onGetCommentSuccess(data);
                            }
                        }
                    });
        }
    }

    /**
     * Posts a new comment on the feed. The caller supplies the author's portrait and name along
     * with the text, and the server receives all of them. This is the only action here that shows
     * the server's own message when the request is refused, instead of calling networkError.
     */
    @Override
    public void addNewsComment(long feedId, String portrait, long userId, String userName, String content) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).addNewsComment(feedId,portrait,userId,userName,content).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    // If the view has been detached, the whole response is dropped, including
                    // hiding the loading indicator, because there is nothing left to update.
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        // In Retrofit, isSuccessful means an HTTP 2xx status. A 2xx response can
                        // still have a null body, for example an empty one, so the null check
                        // below is still needed.
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                // Code 0 is the only success value. For example, code 0 calls
                                // onAddNewsCommentSuccess with the whole bean, while any other
                                // code, say 3, shows bean.getMessage() as a toast.
                                if (bean.getCode()==0){
                                    getMvpView().onAddNewsCommentSuccess(bean);
                                }else {
                                    getMvpView().showToast(bean.getMessage());
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                // Retrofit calls this instead of onResponse when no usable response arrived, such
                // as a connection failure or a body that could not be converted. Loading is hidden
                // here too, so the indicator does not stay on screen.
                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }

    }

    /**
     * Adds the user's upvote to the feed. The flow matches addNewsComment, except that a non-zero
     * server code is reported as networkError, and the server message is not shown.
     */
    @Override
    public void addNewsUpvote(long feedId, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).addNewsUpvote(feedId,userId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                // Only code 0 reaches onAddNewsUpvoteSuccess. Non-2xx status, a
                                // null body and any other code all end in the same networkError
                                // call, so the view cannot tell them apart.
                                if (bean.getCode()==0){
                                    getMvpView().onAddNewsUpvoteSuccess(bean);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
    /**
     * Removes the user's upvote from the feed. It uses the same request and response handling as
     * addNewsUpvote and reports success through onDeleteUpvoteSuccess.
     */
    @Override
    public void deleteUpvote(long feedId, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).deleteUpvote(feedId,userId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                if (bean.getCode()==0){
                                    getMvpView().onDeleteUpvoteSuccess(bean);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Sends feedId and userId to the collectFeed endpoint. On code 0 it calls
     * onCollectFeedSuccess. Every other outcome, including a failed call, hides loading and calls
     * networkError.
     */
    @Override
    public void collectFeed(long feedId, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).collectFeed(feedId,userId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                if (bean.getCode()==0){
                                    getMvpView().onCollectFeedSuccess(bean);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * feedIds is a String and is passed to the server unchanged. Any format for sending several
     * ids in one value is up to the caller, and nothing is checked here.
     */
    @Override
    public void deleteCollectFeed(String feedIds, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).deleteCollectFeed(feedIds,userId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                if (bean.getCode()==0){
                                    // Success hands back only the bean, not feedIds, so the view
                                    // must already know which items it asked to remove.
                                    getMvpView().onDeleteCollectFeedSuccess(bean);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Posts a reply to the comment identified by feedCommentId, including the replying user and
     * the user being addressed. All eight arguments go to the server.
     */
    @Override
    public void addReply(String feedCommentId, long userId, String portrait, String username, String content, long atUserId, String atUserName, String atUserPortrait) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).addReply(feedCommentId,userId,portrait,username,content,atUserId,atUserName,atUserPortrait)
                    .enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            if (AndroidUtils.checkNotNull(getMvpView())){
                                getMvpView().hideLoading();
                                if (response.isSuccessful()){
                                    BaseBean bean = response.body();
                                    if(bean ==null){
                                        getMvpView().networkError();
                                    }else {
                                        if (bean.getCode()==0){
                                            // The callback can use the method parameters because
                                            // they are effectively final. All eight are passed
                                            // back to the view, so it can show the new reply from
                                            // the values it sent instead of reading them from the
                                            // response.
                                            getMvpView().onAddReplySuccess(bean,feedCommentId,userId,portrait,username,content,atUserId,atUserName,atUserPortrait);
                                        }else {
                                            getMvpView().networkError();
                                        }
                                    }
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseBean> call, Throwable t) {
                            if (AndroidUtils.checkNotNull(getMvpView())){
                                getMvpView().hideLoading();
                                getMvpView().networkError();
                            }
                        }
                    });
        }
    }

    /**
     * Upvotes a single comment. Only feedCommentId and userId are sent to the server. position
     * never leaves the app and is returned in onAddCommentUpvoteSuccess so the view knows which
     * row to update.
     */
    @Override
    public void addCommentUpvote(String feedCommentId, long userId, int position) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).addCommentUpvote(feedCommentId,userId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                if (bean.getCode()==0){
                                    getMvpView().onAddCommentUpvoteSuccess(bean,position);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Removes an upvote from a single comment. As in addCommentUpvote, positon is not sent and is
     * only passed back through onDeleteCommentUpvoteSuccess.
     */
    @Override
    public void deleteCommentUpvote(String feedCommentId, long userId, int positon) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).deleteCommentUpvote(feedCommentId,userId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                if (bean.getCode()==0){
                                    getMvpView().onDeleteCommentUpvoteSuccess(bean,positon);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Reports that the feed was displayed to this user. Unlike the other actions it shows no
     * loading indicator before the request, and success is judged by HTTP status alone.
     */
    @Override
    public void increaseDisplayCount(long feedId, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            ApiManager.getInstance().createApi(ApiService.class).increaseDisplayCount(feedId, userId)
                    .enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            if (AndroidUtils.checkNotNull(getMvpView())){
                                // The response body and its code are never read, so any 2xx
                                // response calls increaseDisplayCount, even if the server's code
                                // is non-zero.
                                if (response.isSuccessful()){
                                    getMvpView().increaseDisplayCount();
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseBean> call, Throwable t) {
                            if (AndroidUtils.checkNotNull(getMvpView())){
                                getMvpView().hideLoading();
                                getMvpView().networkError();
                            }
                        }
                    });
        }
    }

    /**
     * Upvotes a reply. The server receives feedCommentId, userId, timeStamp and upvoteUserId.
     * positon is used only locally, passed to onAddReplyUpvoteSuccess so the view can update that
     * entry.
     */
    @Override
    public void addReplyUpvote(String feedCommentId, long userId, long timeStamp, long upvoteUserId, int positon) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).addReplyUpvote(feedCommentId,userId,timeStamp,upvoteUserId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                // Code 0 is the only success. For any other code the view gets
                                // networkError and the positon value is discarded.
                                if (bean.getCode()==0){
                                    getMvpView().onAddReplyUpvoteSuccess(bean,positon);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Removes an upvote from a reply. It sends the same four values as addReplyUpvote and passes
     * positon back to onDeleteReplyUpvoteSuccess on code 0.
     */
    @Override
    public void deleteReplyUpvote(String feedCommentId, long userId, long timeStamp, long upvoteUserId, int positon) {
        if (AndroidUtils.checkNotNull(getMvpView())){
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).deleteReplyUpvote(feedCommentId,userId,timeStamp,upvoteUserId).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        if (response.isSuccessful()){
                            BaseBean bean = response.body();
                            if(bean ==null){
                                getMvpView().networkError();
                            }else {
                                if (bean.getCode()==0){
                                    getMvpView().onDeleteReplyUpvoteSuccess(bean,positon);
                                }else {
                                    getMvpView().networkError();
                                }
                            }
                        }else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())){
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Wraps format and id in a ShareFeedReq, which is sent as the single request argument. It
     * shows no loading indicator and, like getComment, leaves error handling to RequestCallback,
     * which returns a ShareFeedRsp on success.
     */
    @Override
    public void getShareFeedInfo(String format, long id){
        if (AndroidUtils.checkNotNull(getMvpView())){
            ShareFeedReq req=new ShareFeedReq(format,id);
            ApiManager.getInstance().createApi(ApiService.class).getShareFeedInfo(req)
                    .enqueue(new RequestCallback<V, ShareFeedRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(ShareFeedRsp data) {
                            // The view can detach while the request is in flight, so it is checked
                            // again before onGetShareFeedInfoSucc is called.
                            if (getMvpView()!=null){
                                getMvpView().onGetShareFeedInfoSucc(data);
                            }
                        }
                    });
        }
    }

}
