/*
 * Drives a forum screen's network calls: one method loads a page of posts, and the others set or
 * clear a post's collected or praised state. Each method sends a request bean through the shared
 * ApiService and reports back to the attached view. Every request is enqueued asynchronously, so
 * its result arrives later in a Retrofit callback that checks the view again before touching it. A
 * body code of 0 counts as success; any other code, a null body or a transport failure goes to the
 * view's error methods. The four toggle methods share one request bean type and identical response
 * handling, differing only in the endpoint and the success method they call.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ForumBean;
import com.peldavik.securityschool.bean.ForumCollectionRequestBean;
import com.peldavik.securityschool.bean.ForumRequestBean;
import com.peldavik.securityschool.contract.ForumContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic over the view type so that getMvpView() returns the concrete ForumContract.View subtype
 * the caller attached.
 */
public class ForumPresenter<V extends ForumContract.View> extends BasePresenter<V> implements ForumContract.Presenter<V> {

    private String TAG = ForumPresenter.class.getSimpleName();

    /**
     * Loads one page of forum posts, packing mine, schoolId and userId with the paging values into
     * a ForumRequestBean. When no view is attached, nothing is sent and no loading indicator
     * appears.
     */
    @Override
    public void getData(boolean mine, int pageNo, int pageSize, long schoolId, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // Loading is shown here and hidden first thing in both callbacks, before any outcome
            // is handled, so a finished request clears it as long as a view is still attached at
            // that point.
            getMvpView().showLoading();
            ForumRequestBean forumRequestBean = new ForumRequestBean(mine, pageNo, pageSize, schoolId, userId);
            ApiManager.getInstance().createApi(ApiService.class).getSchoolForum(forumRequestBean)
                    .enqueue(new Callback<ForumBean>() {
                        @Override
                        public void onResponse(Call<ForumBean> call, Response<ForumBean> response) {
                            // The callback runs only after the request completes, so the view is
                            // checked again rather than relying on the check made before sending.
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                if (response.isSuccessful()) {
                                    ForumBean message = response.body();
                                    // A successful HTTP status can still come with an empty body;
                                    // that case is treated as a failure rather than passing null
                                    // to setData.
                                    if (message == null) {
                                        getMvpView().networkError();
                                        return;
                                    }
                                    // Code 0 in the body is the success flag the server uses; for
                                    // example HTTP 200 with code 1 still ends in networkError, not
                                    // setData.
                                    if (message.getCode() == 0) {
                                        getMvpView().setData(message);
                                    } else {
                                        getMvpView().networkError();
                                    }
                                } else {
                                    getMvpView().networkError();
                                }
                            }
                        }

                        // Transport-level failures such as no connection or a timeout also clear
                        // loading before reporting the error.
                        @Override
                        public void onFailure(Call<ForumBean> call, Throwable t) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                getMvpView().networkError();
                            }
                        }
                    });
        }
    }

    /**
     * Marks a post as collected for the user. The position is not sent; the callback captures it
     * so the view can update the matching list item. Unlike getData, this shows no loading and
     * sends the request even when no view is attached, checking for one only in the callbacks.
     */
    @Override
    public void getCollect(String postId, long userId, int position) {
        ForumCollectionRequestBean forumCollectionRequestBean = new ForumCollectionRequestBean(postId, userId);

        ApiManager.getInstance().createApi(ApiService.class).socialForumCollection(forumCollectionRequestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean message = response.body();
                                // An empty body here gets the fixed retry toast rather than
                                // networkError, unlike in getData.
                                if (message == null) {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                    return;
                                }
                                // On a nonzero code, the server's own message text is passed to
                                // operatorfail so the view can show the reason.
                                if (message.getCode() == 0) {
                                    getMvpView().setDataCollect(position);
                                } else {
                                    getMvpView().operatorfail(message.getMessage());
                                }
                            } else {
                                // HTTP 401 makes the view call exit(); any other non-2xx status
                                // only shows the retry toast.
                                if (response.code() == 401) {
                                    getMvpView().exit();
                                } else {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        // Transport failures go to networkError, not to the toast used for HTTP
                        // error statuses.
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });

    }

    /**
     * Reverses getCollect through the cancel endpoint, using the same request bean and the same
     * outcome routing; only the success path differs, calling setDataCollectCancel.
     */
    @Override
    public void getCollectCancel(String postId, long userId, int position) {
        ForumCollectionRequestBean forumCollectionRequestBean = new ForumCollectionRequestBean(postId, userId);

        ApiManager.getInstance().createApi(ApiService.class).socialForumCollectionCancel(forumCollectionRequestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean message = response.body();
                                if (message == null) {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                    return;
                                }
                                if (message.getCode() == 0) {
                                    getMvpView().setDataCollectCancel(position);
                                } else {
                                    getMvpView().operatorfail(message.getMessage());
                                }
                            } else {
                                if (response.code() == 401) {
                                    getMvpView().exit();
                                } else {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                }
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
     * Praises a post, following the same flow as getCollect; on success, setDataPraise receives
     * the item position.
     */
    @Override
    public void getPraise(String postId, long userId, int position) {
        ForumCollectionRequestBean forumCollectionRequestBean = new ForumCollectionRequestBean(postId, userId);

        ApiManager.getInstance().createApi(ApiService.class).socialForumPraise(forumCollectionRequestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean message = response.body();
                                if (message == null) {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                    return;
                                }
                                if (message.getCode() == 0) {
                                    getMvpView().setDataPraise(position);
                                } else {
                                    getMvpView().operatorfail(message.getMessage());
                                }
                            } else {
                                // A 401 status is handled the same way in each toggle method, so
                                // the view's exit() decides what happens on an unauthorized
                                // response.
                                if (response.code() == 401) {
                                    getMvpView().exit();
                                } else {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                }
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
     * Withdraws a praise, handled like the other toggles, with setDataPraiseCancel called on
     * success.
     */
    @Override
    public void getPraiseCancel(String postId, long userId, int position) {

        ForumCollectionRequestBean forumCollectionRequestBean = new ForumCollectionRequestBean(postId, userId);

        ApiManager.getInstance().createApi(ApiService.class).socialForumPraiseCancel(forumCollectionRequestBean)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            if (response.isSuccessful()) {
                                BaseBean message = response.body();
                                if (message == null) {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                    return;
                                }
                                if (message.getCode() == 0) {
                                    getMvpView().setDataPraiseCancel(position);
                                } else {
                                    getMvpView().operatorfail(message.getMessage());
                                }
                            } else {
                                if (response.code() == 401) {
                                    getMvpView().exit();
                                } else {
                                    getMvpView().showToast("网络异常，请稍后重试");
                                }
                            }
                        }

                    }

                    // As in the other toggles, a failed call reports networkError without any
                    // loading state to clear, since none was shown.
                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().networkError();
                        }
                    }
                });


    }
}
