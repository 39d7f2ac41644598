/*
 * Drives adding a device. It loads the relation list, looks up the student bound to a device
 * number, uploads images, binds a device to a student and sends commands to a device, handing
 * results to the attached view. getRelation, getStudentInfo, uploadImage and bindDevice use a
 * plain Retrofit Callback and sort each reply themselves by HTTP status, a null body and the
 * server code, where 0 means success. The other methods use RequestCallback, which gives them
 * onSuccess and two onFailure forms. Each handler that touches the view first rechecks it, since
 * the view can detach while a request is in flight.
 */
package com.peldavik.securityschool.presenter;

import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.BindDeviceRsp;
import com.peldavik.securityschool.bean.DeviceInfoBean;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.bean.RelationList;
import com.peldavik.securityschool.bean.StudentInfo;
import com.peldavik.securityschool.bean.StudentLocation;
import com.peldavik.securityschool.contract.DeviceAddContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceAddPresenter<V extends DeviceAddContract.View> extends BasePresenter<V>
        implements DeviceAddContract.Presenter<V> {
    /**
     * Shows the loading indicator, fetches the relation list and passes it to setData when the
     * server code is 0. Nothing is sent when no view is attached.
     */
    @Override
    public void getRelation() {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).getRelationList().enqueue(new Callback<RelationList>() {
                @Override
                public void onResponse(Call<RelationList> call, Response<RelationList> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        // Loading is hidden before any branching, so every reply clears the
                        // indicator, including replies that lead to no other view call.
                        getMvpView().hideLoading();
                        // Only HTTP 200 is handled further; any other status, or a 200 with a null
                        // body, ends after the indicator is hidden.
                        if (response.code() == 200) {
                            RelationList bean = response.body();
                            if (bean != null) {
                                // Server code 0 marks success, and any other code shows the
                                // server's message as a toast.
                                if (bean.getCode() == 0) {
                                    getMvpView().setData(bean);
                                } else {
                                    getMvpView().showToast(bean.getMessage());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<RelationList> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // A transport failure, such as no connection, hides loading and reports a
                        // network error.
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Looks up the student bound to a device number without showing a loading indicator.
     */
    @Override
    public void getStudentInfo(String deviceNo) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).getStudentInfo(deviceNo).enqueue(new Callback<StudentInfo>() {
                @Override
                public void onResponse(Call<StudentInfo> call, Response<StudentInfo> response) {
                    // The view is checked again because it may have detached while the request was
                    // in flight.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        // isSuccessful accepts any 2xx status, unlike the exact 200 checks
                        // elsewhere in this class, and a null body sends the reply to the fallback
                        // toast below.
                        if (response.isSuccessful() && AndroidUtils.checkNotNull(response.body())) {
                            StudentInfo studentInfo = response.body();
                            // Code 0 fills in the student, code 109 makes the view exit and any
                            // other code shows the server message, so a reply with code 108 ends
                            // as a toast.
                            if (response.body().getCode() == 0) {
                                getMvpView().setUserInfo(studentInfo);
                            } else if (response.body().getCode() == 109) {
                                getMvpView().exit();
                            } else {
                                getMvpView().showToast(studentInfo.getMessage());
                            }
                        } else {
                            // The toast uses the body's message only when a body exists and its
                            // message is non-empty; otherwise it uses the request_was_aborted
                            // string obtained from the view.
                            getMvpView().showToast(response.body() != null && !AndroidUtils.isEmpty(response.body().getMessage())
                                    ? response.body().getMessage() : getMvpView().getToastText(R.string.request_was_aborted));
                        }
                    }
                }

                @Override
                public void onFailure(Call<StudentInfo> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Uploads every given image path in one multipart request and reports the server's reply to
     * the view.
     */
    @Override
    public void uploadImage(List<String> picPaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (picPaths != null) {
            for (String path : picPaths) {
                File file = new File(path);
                // Each file becomes a part named "files" that carries its own file name and is
                // read from disk when the body is written, so two paths give the server two
                // "files" parts.
                builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        // Here only the indicator depends on an attached view, and the upload is sent even when no
        // view is attached.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
        }
        // The builder only produces the parts, and the API receives that list of parts instead of
        // the built form body.
        ApiManager.getInstance().createApi(ApiService.class).imageUploader(builder.build().parts())
                .enqueue(new Callback<ImagesUploaderResponseBean>() {
                    @Override
                    public void onResponse(Call<ImagesUploaderResponseBean> call, Response<ImagesUploaderResponseBean> response) {
                        if (AndroidUtils.checkNotNull(getMvpView())) {
                            getMvpView().hideLoading();
                            // Success needs a 2xx status, a non-null body and code 0. A non-2xx
                            // status, a null body or any other code all end as networkError, so
                            // the server's message is never shown.
                            if (response.isSuccessful()) {
                                ImagesUploaderResponseBean bean = response.body();
                                if (bean == null) {
                                    getMvpView().networkError();
                                } else if (bean.getCode() == 0) {
                                    getMvpView().uploadImageSuccess(bean);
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

    /**
     * Packs the binding fields into one DeviceInfoBean and posts it, with the loading indicator
     * shown until a reply or a failure arrives.
     */
    @Override
    public void bindDevice(String deviceNo, String studentName, long studentId, String relation, long userId,
                           String portrait, String tel, long schoolId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // The ids and strings are sent as given, and no field is checked before sending.
            DeviceInfoBean bean = new DeviceInfoBean(deviceNo, studentName, studentId, relation, userId,
                    portrait, tel, schoolId);
            ApiManager.getInstance().createApi(ApiService.class).addDevice(bean).enqueue(new Callback<BindDeviceRsp>() {
                @RequiresApi(api = 19)
                @Override
                public void onResponse(Call<BindDeviceRsp> call, Response<BindDeviceRsp> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // Another status or a null body counts as a network error, code 0 as bound,
                        // and other codes show the server message.
                        if (response.code() == 200) {
                            BindDeviceRsp baseBean = response.body();
                            if (baseBean == null) {
                                getMvpView().networkError();
                            } else if (baseBean.getCode() == 0) {
                                getMvpView().onDeviceBindSuccess(baseBean);
                            } else {
                                getMvpView().showToast(baseBean.getMessage());
                            }
                        } else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BindDeviceRsp> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    /**
     * Sends a sync action to a device; the view hears of success through onSendSysCMdSuccess and
     * of any failure through onSendSysCMdFailed.
     */
    @Override
    public void sendSyncCommand(long deviceId, String action) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // Nothing is sent when no view is attached, and the RequestCallback receives the view
            // when it is created.
            ApiManager.getInstance().createApi(ApiService.class).sendSyncCommand(deviceId, action)
                    .enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(PushCmdToDeviceRsp data) {
                            if (getMvpView() != null) {
                                getMvpView().onSendSysCMdSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (getMvpView() != null) {
                                getMvpView().onSendSysCMdFailed();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getMvpView() != null) {
                                getMvpView().onSendSysCMdFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Asks for the result of a command identified by device id and uuid, with the same split of
     * success and failure as sendSyncCommand.
     */
    @Override
    public void getCommandResult(long deviceId, String uuid) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).getCommandResult(deviceId, uuid)
                    .enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(PushCmdToDeviceRsp data) {
                            if (getMvpView() != null) {
                                getMvpView().onGetCommandResultSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (getMvpView() != null) {
                                getMvpView().onGetCommandResultFailed();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getMvpView() != null) {
                                getMvpView().onGetCommandResultFailed();
                            }
                        }
                    });
        }
    }

    @Override
    public void pushCmdToDevice(long deviceId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).pushCmdToDevice(deviceId)
                    .enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(PushCmdToDeviceRsp data) {
                        }

                        @Override
                        public void onFailure(int code, String message) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    @Override
    public void getStudentLocation(String deviceIds) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).getStudentLocation(deviceIds)
                    .enqueue(new RequestCallback<V, StudentLocation>(getMvpView()) {
                        @Override
                        public void onSuccess(StudentLocation data) {
                        }

                        @Override
                        public void onFailure(int code, String message) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    @Override
    public void sendInitCommand(long deviceId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).sendInitCommand(deviceId)
                    .enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(PushCmdToDeviceRsp data) {

                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    @Override
    public void sendWhiltelistMessage(long deviceId, boolean open) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).sendWhiltelistMessage(deviceId, open)
                    .enqueue(new RequestCallback<V, PushCmdToDeviceRsp>(getMvpView()) {
                        @Override
                        public void onSuccess(PushCmdToDeviceRsp data) {
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }
}
