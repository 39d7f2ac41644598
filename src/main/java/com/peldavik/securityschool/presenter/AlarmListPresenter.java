/*
 * Runs the alarm screen's network requests and reports each result to the attached view. Most
 * methods follow the same path: check that a view is attached, show loading, build a request bean,
 * enqueue an asynchronous call on the ApiService from ApiManager, then in the callback check the
 * view again before hiding loading and calling either a success method or networkError. The only
 * shared state is the view reference kept by BasePresenter. Callbacks arrive after the screen may
 * have detached, so every callback checks the view again. uploadImage builds its request and sends
 * it even when no view is attached, and sendSyncCommand sends its command without showing loading
 * or reporting back.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.AlarmList;
import com.peldavik.securityschool.bean.AlarmListResponse;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.bean.StudentInfoModifyResponse;
import com.peldavik.securityschool.bean.UnBindInfoBean;
import com.peldavik.securityschool.contract.AlarmListContract;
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

public class AlarmListPresenter<V extends AlarmListContract.View> extends BasePresenter<V>
        implements AlarmListContract.Presenter<V> {
    @Override
    public void uploadImage(List<String> picPaths) {
        // Every image goes into one form body, and only its list of parts is handed to the API
        // method further down.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                //表单提交
                .setType(MultipartBody.FORM);
        // A null list adds no parts, and so does an empty list. OkHttp's
        // MultipartBody.Builder.build() throws IllegalStateException when no part was added, so in
        // that case the enqueue chain below never runs.
        if (picPaths != null) {
            File file;
            for (String path : picPaths) {
                file = new File(path);
                // Every file uses the same field name "files", so the server gets a repeated
                // field. The part's filename is only the last path segment, for example
                // "/sdcard/a.jpg" is sent as "a.jpg". The file is streamed when the request is
                // written, not read here.
                multipartBodyBuilder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"),
                        file));
            }
        }
        // Loading is shown only if a view is attached, but the upload below is still sent when
        // none is.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        // The built body's parts() list is passed instead of the body itself, so the API method
        // receives the individual parts.
        ApiManager.getInstance().createApi(ApiService.class)
                .imageUploader(multipartBodyBuilder.build().parts())
                .enqueue(new Callback<ImagesUploaderResponseBean>() {
                    @Override
                    public void onResponse(Call<ImagesUploaderResponseBean> call, Response<ImagesUploaderResponseBean> response) {
                        // The view can detach while the upload is in flight, so it is checked
                        // again before any UI call.
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            // isSuccessful() accepts any 2xx status. The other methods in this
                            // class accept only exactly 200.
                            if (response.isSuccessful()) {
                                ImagesUploaderResponseBean imagesUploaderResponseBean = response.body();
                                // A null body, or a body whose code is not 0, ends in the same
                                // networkError as a transport failure. The view cannot tell these
                                // cases apart.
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
    public void modifyStudentInfo(long studentId, String portrait) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            StudentInfoModifyResponse studentInfoModifyResponse = new StudentInfoModifyResponse(studentId, portrait);
            ApiManager.getInstance().createApi(ApiService.class)
                    .modifyStudentInfo(studentInfoModifyResponse)
                    .enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                // Only status 200 counts as success. A 201 or 204 goes to
                                // networkError just like a 500 would.
                                if (response.code() == 200) {
                                    BaseBean baseBean = response.body();
                                    if (baseBean != null) {
                                        if (baseBean.getCode() == 0) {
                                            // The whole BaseBean is passed on, so the view can
                                            // read the server's fields itself.
                                            getMvpView().modifyStudentInfoSuccess(baseBean);
                                        } else {
                                            getMvpView().networkError();
                                        }
                                    } else {
                                        getMvpView().networkError();
                                    }
                                } else {
                                    getMvpView().networkError();
                                }

                            }
                        }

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

    @Override
    public void getData(int pageNo, int pageSize, long studentId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            AlarmListResponse alarmListResponse = new AlarmListResponse(pageNo, pageSize, studentId);
            ApiManager.getInstance().createApi(ApiService.class)
                    .getStudentAlarmList(alarmListResponse)
                    .enqueue(new Callback<AlarmList>() {
                        @Override
                        public void onResponse(Call<AlarmList> call, Response<AlarmList> response) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                if (response.code() == 200) {
                                    AlarmList alarmList = response.body();
                                    if (alarmList != null) {
                                        // An application code of 0 is required in addition to HTTP
                                        // 200. For example, a 200 response carrying code 5 still
                                        // ends in networkError.
                                        if (alarmList.getCode() == 0) {
                                            getMvpView().setData(alarmList);
                                        } else {
                                            getMvpView().networkError();
                                        }
                                    } else {
                                        getMvpView().networkError();
                                    }
                                } else {
                                    getMvpView().networkError();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<AlarmList> call, Throwable t) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                getMvpView().networkError();
                            }
                        }
                    });
        }
    }

    @Override
    public void unBindDevice(long deviceId, long studentId, long userId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            UnBindInfoBean unBindInfoBean = new UnBindInfoBean(deviceId, studentId, userId);
            ApiManager.getInstance().createApi(ApiService.class)
                    .unBindDevice(unBindInfoBean)
                    .enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                if (response.code() == 200) {
                                    BaseBean baseBean = response.body();
                                    if (baseBean != null) {
                                        if (baseBean.getCode() == 0) {
                                            getMvpView().unBindDeviceSuccess();
                                        } else {
                                            getMvpView().networkError();
                                        }
                                    } else {
                                        getMvpView().networkError();
                                    }
                                } else {
                                    getMvpView().networkError();
                                }

                            }
                        }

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

    @Override
    public void sendSyncCommand(long deviceId, String action) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .sendSyncCommand(deviceId, action)
                    .enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(PushCmdToDeviceRsp data) {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }
}
