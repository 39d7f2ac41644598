/*
 * Posts a forum entry and uploads its images. commit sends the text, school and user ids, picture
 * list and the outWidth/outHeight strings in one request bean, then maps the reply to toasts or
 * view actions. uploadImage turns local file paths into multipart parts and reports the upload
 * result or a network error. Only uploadImage drives the loading indicator; commit shows none.
 * Both callbacks check the view again and drop the result if it has detached.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ForumCommitRequestBean;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.contract.ForumCommitContract;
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

public class ForumCommitPresenter<V extends ForumCommitContract.View> extends BasePresenter<V> implements ForumCommitContract.Presenter<V> {
    @Override
    public void commit(String desc, long schoolId, long userId, List<String> picPaths, String outWidth, String outHeight) {
        // picPaths, outWidth and outHeight are passed through unchanged, and the request is sent
        // without first checking for a view.
        ForumCommitRequestBean forumCommitRequestBean = new ForumCommitRequestBean(desc, schoolId, userId, picPaths, outWidth, outHeight);
        ApiManager.getInstance().createApi(ApiService.class).forumCommit(forumCommitRequestBean).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    // On a 2xx status, code 0 shows a "submitted successfully" toast and then
                    // calls commitSuccess; code 102 shows a toast saying emoji cannot be entered
                    // here; any other code shows the server's message.
                    if (response.isSuccessful()) {
                        BaseBean baseBean = response.body();
                        if (baseBean != null) {
                            if (baseBean.getCode() == 0) {
                                getMvpView().showToast("提交成功");
                                getMvpView().commitSuccess();
                            } else if (baseBean.getCode() == 102) {
                                getMvpView().showToast("这里不可以输入表情");
                            } else {
                                getMvpView().showToast(baseBean.getMessage());
                            }
                        }
                    } else if (response.code() == 401) {
                        getMvpView().exit();
                    } else {
                        getMvpView().showToast("网络异常，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // Transport failures call networkError rather than showing the toast used for
                // non-2xx statuses.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().networkError();
                }
            }
        });
    }

    @Override
    public void uploadImage(List<String> picPaths) {
        // One part named "files" is added per path, so three paths give three parts, each carrying
        // its own filename. A null or empty list leaves the builder without parts, and OkHttp's
        // build() throws IllegalStateException for that.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //多张图片上传  
        if (picPaths != null) {
            for (String p : picPaths) {
                File file = new File(p);
                // The file is opened only when OkHttp writes the body, so a bad path fails during
                // the call and ends in onFailure.
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("files", file.getName(), fileBody);
            }
        }
        // Loading is shown only with an attached view, but the upload is enqueued either way.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        ApiManager.getInstance().createApi(ApiService.class).imageUploader(builder.build().parts()).enqueue(new Callback<ImagesUploaderResponseBean>() {
            @Override
            public void onResponse(Call<ImagesUploaderResponseBean> call, Response<ImagesUploaderResponseBean> response) {
                // Unlike commit's callback, this one hides loading first, then treats anything but
                // a 2xx status with a non-null body and code 0 as a network error.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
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
}
