/*
 * Handles the feedback screen: it uploads local images as multipart parts and submits feedback
 * text with a user id, role and image list. Both methods show loading if a view is attached,
 * always enqueue the request, and in the callback hide loading and call either a success method or
 * networkError on the view. A reply counts as success only for a 2xx status with a non-null body
 * whose code is 0. Every other outcome, including transport failures, maps to the same
 * networkError call.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.FeedRequestBean;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.contract.FeedContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description:意见反馈
 */
public class FeedPresenter<V extends FeedContract.View> extends BasePresenter<V> implements FeedContract.Presenter<V> {
    @Override
    public void uploadImage(List<String> picPaths) {
        // Every path adds one part named "files" with the file's own name, so ["/x/1.jpg",
        // "/x/2.jpg"] gives two parts. A null or empty list leaves no parts, and OkHttp's build()
        // then throws IllegalStateException before loading is shown.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //多张图片上传
        if (picPaths != null) {
            for (String p : picPaths) {
                File file = new File(p);
                // The file contents are read when OkHttp writes the request, so an unreadable path
                // fails the call asynchronously.
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("files", file.getName(), fileBody);
            }
        }
        // Loading depends on an attached view, but the upload is sent regardless.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        ApiManager.getInstance().createApi(ApiService.class).imageUploader(builder.build().parts()).enqueue(new Callback<ImagesUploaderResponseBean>() {
            @Override
            public void onResponse(Call<ImagesUploaderResponseBean> call, Response<ImagesUploaderResponseBean> response) {
                // The view is checked again because it may have detached while the upload ran;
                // without a view the reply is discarded.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    // A 2xx status alone is not enough: a null body or a non-zero code also goes
                    // to networkError.
                    if (response.isSuccessful()) {
                        ImagesUploaderResponseBean baseBean = response.body();
                        if (baseBean == null) {
                            getMvpView().networkError();
                        } else {
                            if (baseBean.getCode() == 0) {
                                getMvpView().uploadImageSuccess(baseBean);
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
            public void onFailure(Call<ImagesUploaderResponseBean> call, Throwable t) {
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    getMvpView().networkError();
                }
            }
        });
    }


    @Override
    public void feed(long userId, String role, String content, List<String> images) {
        // The bean is built before the view check, so the request goes out even when no view is
        // attached; the images list is passed in as given.
        FeedRequestBean feedRequestBean = new FeedRequestBean(content, userId, role, images);
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        ApiManager.getInstance().createApi(ApiService.class).feedback(feedRequestBean).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    if (response.isSuccessful()) {
                        BaseBean baseBean = response.body();
                        if (baseBean == null) {
                            getMvpView().networkError();
                        } else {
                            // feedSuccess receives no data; only the code is examined.
                            if (baseBean.getCode() == 0) {
                                getMvpView().feedSuccess();
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    } else {
                        getMvpView().networkError();
                    }
                }
            }

            // Transport failures take the same route as server-side rejections, so the view cannot
            // tell them apart.
            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    getMvpView().networkError();
                }
            }
        });
    }
}
