/*
 * Uploads a list of local image files as one multipart request and separately posts device-binding
 * details (device number, student, relation, user, portrait, phone, school), reporting each
 * outcome to the attached view. Both methods show loading, enqueue a Retrofit call, then in the
 * callback look up the view again, hide loading and route the result. A server reply counts as
 * success only when its body is present and its business code is 0. The two calls share no state
 * here, so any order between uploading and binding is left to the caller.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.BindDeviceRsp;
import com.peldavik.securityschool.bean.DeviceInfoBean;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.contract.DevicePhotoAddContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevicePhotoAddPresenter<V extends DevicePhotoAddContract.View> extends BasePresenter<V> implements DevicePhotoAddContract.Presenter<V> {
    @Override
    public void uploadImage(List<String> picPaths) {
        // Each path becomes one part under the same field name "files"; for example
        // ["/sdcard/a.jpg", "/sdcard/b.png"] yields two parts with filenames a.jpg and b.png. With
        // a null or empty list no part is added, and OkHttp's build() throws IllegalStateException
        // for a multipart body without parts, so at least one path is required.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //多张图片上传  
        if (picPaths != null) {
            for (String p : picPaths) {
                File file = new File(p);
                // OkHttp reads the file only when it writes the request, so a missing path shows
                // up later as a call failure rather than here.
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("files", file.getName(), fileBody);
            }
        }
        // The upload is sent even when no view is attached; only the loading indicator depends on
        // the view.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        ApiManager.getInstance().createApi(ApiService.class).imageUploader(builder.build().parts()).enqueue(new Callback<ImagesUploaderResponseBean>() {
            @Override
            public void onResponse(Call<ImagesUploaderResponseBean> call, Response<ImagesUploaderResponseBean> response) {
                // The view is fetched again because it may have detached while the call was in
                // flight; if it is gone the result is dropped.
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    // isSuccessful covers any 2xx status; a null body or a non-zero code is
                    // reported the same way as a transport error.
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
    public void devicePhotoAdd(String deviceNo, String studentName, long studentId, String relation, long userId,String portrait,String tel, long schoolId) {
        // Unlike uploadImage, nothing is sent when no view is attached.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(deviceNo, studentName, studentId, relation, userId,portrait,tel ,schoolId);
            ApiManager.getInstance().createApi(ApiService.class).addDevice(deviceInfoBean).enqueue(new Callback<BindDeviceRsp>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<BindDeviceRsp> call, Response<BindDeviceRsp> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // Only status 200 goes on to the body checks; any other status ends after
                        // the loading indicator is hidden.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            BindDeviceRsp baseBean = response.body();
                            if (baseBean == null) {
                                getMvpView().networkError();
                            } else {
                                if (baseBean.getCode() == 0) {
                                    getMvpView().devicePhotoAddSuccess(baseBean);
                                } else {
                                    // A non-zero code shows the server's own message rather than
                                    // the generic network error used in uploadImage.
                                    getMvpView().showToast(baseBean.getMessage());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BindDeviceRsp> call, Throwable t) {
                    // Transport failures hide loading and report a network error, the same as in
                    // uploadImage.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }
}
