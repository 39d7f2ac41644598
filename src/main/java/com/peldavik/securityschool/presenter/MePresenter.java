/*
 * Drives the network calls behind the user's profile screen. Each public method builds a Retrofit
 * service from ApiManager, enqueues one request and, in the callback, checks the view again before
 * passing the result to a MeContract.View method. Most methods first check the view with
 * AndroidUtils.checkNotNull and send nothing if that check fails. Replies are sorted first by HTTP
 * status and then by the body's code field, where 0 hands the body to the view and, in three of
 * the calls, 109 calls exit(). Transport failures go to networkError(), and the two calls that
 * show a loading indicator hide it in each callback path that reaches the view.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.ForumAdBean;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.StatisticsInfo;
import com.peldavik.securityschool.bean.SyncNewVersion;
import com.peldavik.securityschool.bean.SyncUserInfo;
import com.peldavik.securityschool.bean.UnReadCountRequestBean;
import com.peldavik.securityschool.bean.UnReadCountResponseBean;
import com.peldavik.securityschool.bean.UserNameBean;
import com.peldavik.securityschool.bean.UserNameInfo;
import com.peldavik.securityschool.contract.MeContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * V can be any view extending MeContract.View, and every callback reads getMvpView() at the moment
 * it runs rather than keeping the view captured at enqueue time.
 */
public class MePresenter<V extends MeContract.View> extends BasePresenter<V> implements MeContract.Presenter<V> {
    @Override
    public void logout() {
        // Returns before any request is built when the view check fails.
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        // From the view's side the logout request is fire-and-forget: a reply with any status or
        // body leads to no view call, and only a transport failure reports networkError().
        ApiManager.getInstance().createApi(ApiService.class).logout().enqueue(new Callback<BaseBean>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // This check is the whole handler, so the status and body of the logout reply are
                // never read.
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                if (!AndroidUtils.checkNotNull(getMvpView())) {
                    return;
                }
                getMvpView().networkError();
            }
        });
    }

    @Override
    public void getUserInfo(long userId) {
        if(!AndroidUtils.checkNotNull(getMvpView())){
            return;
        }

        // RequestCallback is given the view at enqueue time and only onSuccess is overridden here,
        // so how error statuses, non-zero codes and failures reach the view is decided inside
        // RequestCallback.
        ApiManager.getInstance().createApi(ApiService.class)
                .syncUserInfo(userId)
                .enqueue(new RequestCallback<V, SyncUserInfo>(getMvpView()) {
                    @Override
                    public void onSuccess(SyncUserInfo data) {
                        // The view is checked again when onSuccess runs, with a plain null
                        // comparison rather than AndroidUtils.checkNotNull.
                        if (null != getMvpView()) {
                            getMvpView().setUserInfo(data);
                        }
                    }
                });
    }

    @Override
    public void getStatistics(long userId) {
        if(!AndroidUtils.checkNotNull(getMvpView())){
            return;
        }
        ApiManager.getInstance().createApi(ApiService.class)
                .syncStatisticsInfo(userId)
                .enqueue(new Callback<StatisticsInfo>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(Call<StatisticsInfo> call, Response<StatisticsInfo> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        // Only status exactly 200 is handled. Any other status, an empty body, or
                        // a body code other than 0 or 109 ends without any view call.
                        if (response.code() == 200) {
                            StatisticsInfo resp = response.body();
                            if (resp != null) {
                                if (resp.getCode() == 0) {
                                    getMvpView().setStatistics(resp);
                                } else if (resp.getCode() == 109){
                                    getMvpView().exit();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatisticsInfo> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().networkError();
                    }
                });

    }

    @Override
    public void getUnReadCount(String lastReadTime, long userId) {
        if(!AndroidUtils.checkNotNull(getMvpView())){
            return;
        }
        // lastReadTime is sent as given, without parsing, in the request body together with
        // userId.
        UnReadCountRequestBean unReadCountRequestBean = new UnReadCountRequestBean(lastReadTime,userId);
        ApiManager.getInstance().createApi(ApiService.class)
                .getUnReadCount(unReadCountRequestBean)
                .enqueue(new Callback<UnReadCountResponseBean>() {
                    @Override
                    public void onResponse(Call<UnReadCountResponseBean> call, Response<UnReadCountResponseBean> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        // Routing matches getStatistics: status 200 with code 0 delivers the
                        // counts, code 109 calls exit(), and everything else is dropped without a
                        // view call.
                        if (response.code() == 200) {
                            UnReadCountResponseBean unReadCountResponseBean = response.body();
                            if (unReadCountResponseBean != null) {
                                if (unReadCountResponseBean.getCode() == 0) {
                                    getMvpView().setUnReadCount(unReadCountResponseBean);
                                } else if(unReadCountResponseBean.getCode() == 109){
                                    getMvpView().exit();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UnReadCountResponseBean> call, Throwable t) {
                        if(!AndroidUtils.checkNotNull(getMvpView())){
                            return;
                        }
                        getMvpView().networkError();
                    }
                });
    }

    @Override
    public void getNewVersion(String type, String platform) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        ApiManager.getInstance().createApi(ApiService.class)
                .syncVersionInfo(type, platform)
                .enqueue(new Callback<SyncNewVersion>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(Call<SyncNewVersion> call, Response<SyncNewVersion> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        // Unlike getStatistics, a 200 reply with an empty body is reported through
                        // networkError(). A non-200 status still produces no view call.
                        if (response.code() == 200) {
                            SyncNewVersion newVersion = response.body();
                            if (newVersion == null) {
                                getMvpView().networkError();
                            } else {
                                if (newVersion.getCode() == 0) {
                                    getMvpView().getNewVersionSuccess(newVersion);
                                } else if(newVersion.getCode() == 109){
                                    getMvpView().exit();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SyncNewVersion> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().networkError();
                    }
                });
    }

    @Override
    public void modifyUserInfo(long userId, String name, String portrait) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        // The loading indicator is shown before enqueueing, and each callback hides it only after
        // its own view check passes.
        getMvpView().showLoading();
        UserNameBean userNameBean = new UserNameBean(userId,name,portrait);
        ApiManager.getInstance().createApi(ApiService.class)
                .modifyUserName(userNameBean)
                .enqueue(new Callback<UserNameInfo>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(Call<UserNameInfo> call, Response<UserNameInfo> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // Status 200 with code 0 reports success, and any other code shows the
                        // server's message as a toast. A non-200 status reports networkError(). A
                        // 200 reply with an empty body produces no view call beyond hiding the
                        // loader.
                        if (response.code() == 200) {
                            UserNameInfo resp = response.body();
                            if (resp != null) {
                                if (resp.getCode() == 0) {
                                    getMvpView().modifyUserInfoSuccess(resp);
                                } else{
                                    getMvpView().showToast(resp.getMessage());
                                }
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserNameInfo> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                });

    }

    @Override
    public void getAdImgs(String platform) {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        ApiManager.getInstance().createApi(ApiService.class)
                .getAdImgs(platform)
                .enqueue(new Callback<ADBean>() {
                    @Override
                    public void onResponse(Call<ADBean> call, Response<ADBean> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        // isSuccessful() accepts any 2xx status. For example, a 204 reply passes
                        // here although the code() == 200 checks above would reject it. A null
                        // body or a non-zero code is ignored without any view call.
                        if (response.isSuccessful()) {
                            ADBean adBean = response.body();
                            if (adBean != null && adBean.getCode() == 0) {
                                getMvpView().setAdImgs(adBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ADBean> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().networkError();
                    }
                });
    }

    @Override
    public void getForumAd() {
        if (!AndroidUtils.checkNotNull(getMvpView())) {
            return;
        }
        ApiManager.getInstance().createApi(ApiService.class)
                .getForumAd()
                .enqueue(new Callback<ForumAdBean>() {
                    @Override
                    public void onResponse(Call<ForumAdBean> call, Response<ForumAdBean> response) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        // Same rule as getAdImgs: only a 2xx reply whose body is present and has
                        // code 0 reaches setForumAd.
                        if (response.isSuccessful()) {
                            ForumAdBean forumAdBean = response.body();
                            if (forumAdBean != null && forumAdBean.getCode() == 0) {
                                getMvpView().setForumAd(forumAdBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ForumAdBean> call, Throwable t) {
                        if (!AndroidUtils.checkNotNull(getMvpView())) {
                            return;
                        }
                        getMvpView().networkError();
                    }
                });
    }

    @Override
    public void uploadImage(List<String> picPaths) {
        // One multipart form is built, with a part named "files" for each path and each file's own
        // name as that part's file name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //循环调用，添加图片
        if (picPaths != null) {
            // Paths are not checked for existence here; RequestBody reads each File when the body
            // is written out during the request.
            for (String path : picPaths) {
                File file = new File(path);
                // Every part carries multipart/form-data as its own content type, whatever the
                // image format is.
                builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

            }
        }
        // Unlike the methods above, a failed view check does not stop the upload. It only skips
        // the loading indicator, and the request is still sent.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        // OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no part was
        // added, so a null or empty picPaths throws here before anything is enqueued. For a
        // non-empty list, only the list of parts is handed to imageUploader.
        ApiManager.getInstance().createApi(ApiService.class)
                .imageUploader(builder.build().parts())
                .enqueue(new Callback<ImagesUploaderResponseBean>() {
                    @Override
                    public void onResponse(Call<ImagesUploaderResponseBean> call, Response<ImagesUploaderResponseBean> response) {
                        // The whole handler sits inside the view check, so when that check fails
                        // the reply is discarded and the loader is not hidden.
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            if (response.isSuccessful()) {
                                ImagesUploaderResponseBean imagesUploaderResponseBean = response.body();
                                // A missing body, a non-zero code and a non-2xx status all end in
                                // networkError(); only code 0 calls uploadImageSuccess().
                                if (imagesUploaderResponseBean == null) {
                                    getMvpView().networkError();
                                } else if (imagesUploaderResponseBean.getCode() == 0) {
                                    getMvpView().uploadImageSuccess(imagesUploaderResponseBean);
                                } else {
                                    getMvpView().networkError();
                                }

                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ImagesUploaderResponseBean> call, Throwable t) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            getMvpView().networkError();
                        }
                    }
                });
    }

    @Override
    public void getPayInfo(long userId) {
        if(!AndroidUtils.checkNotNull(getMvpView())){
            return;
        }
        // Like getUserInfo, this relies on RequestCallback for every path except success.
        ApiManager.getInstance().createApi(ApiService.class)
                .payEntrance(userId)
                .enqueue(new RequestCallback<V, GetPayInfo>(getMvpView()) {
                    @Override
                    public void onSuccess(GetPayInfo data) {
                        if (null != getMvpView()) {
                            getMvpView().onGetPayInfoSuccess(data);

                        }
                    }
                });
    }
}
