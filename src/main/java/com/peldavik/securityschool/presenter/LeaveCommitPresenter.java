/*
 * Sends a new leave request and loads the data the leave form needs: the user's students, the
 * teacher for a chosen student, and uploads for attached images. Each public method calls one
 * ApiService endpoint through the ApiManager singleton asynchronously, and reports back only
 * through the attached view from BasePresenter. Callbacks hide the loading indicator first and
 * then pick one view method from the HTTP status and the body's own code. The view is checked
 * again inside every callback because it may be detached while the request is in flight.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.LeaveAddRequestBean;
import com.peldavik.securityschool.bean.LeaveTeacherInfo;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.contract.LeaveCommitContract;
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

public class LeaveCommitPresenter<V extends LeaveCommitContract.View> extends BasePresenter<V> implements LeaveCommitContract.Presenter<V> {

    /**
     * Runs only when a view is attached, so a commit from a detached screen sends nothing. The
     * arguments go into LeaveAddRequestBean in a different order from this signature: imgs moves
     * from third place to last, so both lists must be kept in step if either changes.
     */
    @Override
    public void commit(String endDay, String endTime, List<String> imgs
            , String leaveType, long parentId, String reason, long schoolId
            , String startDay, String startTime, long studentInfoId, long teacherInfoId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            LeaveAddRequestBean mLeaveAddRequestBean = new LeaveAddRequestBean(endDay, endTime, leaveType,
                    parentId, reason, schoolId, startDay, startTime, studentInfoId, teacherInfoId, imgs);
            // enqueue returns at once, and the reply arrives later through the anonymous callback
            // below.
            ApiManager.getInstance().createApi(ApiService.class).addLeave(mLeaveAddRequestBean).enqueue(new Callback<BaseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    // hideLoading runs before any branching, so the indicator is cleared whatever
                    // the outcome of a reply.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // Another HTTP status is a network error. For 200 the body's own code
                        // decides the outcome, and 0 means success.
                        if (response.code() == 200) {
                            BaseBean baseBean = response.body();
                            if (baseBean != null) {
                                if (baseBean.getCode() == 0) {
                                    getMvpView().commitSuccess(baseBean);
                                } else if (baseBean.getCode() == 102) {
                                    // Code 102 shows a fixed text in place of the server's
                                    // message. Every other non-zero code shows getMessage() as
                                    // sent.
                                    getMvpView().showToast("这里不可以输入表情");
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
                    // Reached when no HTTP reply arrives at all, for example when the connection
                    // fails. It ends in the same networkError as a non-200 status.
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }


    @Override
    public void getStudents(long userId) {
        // Fetches the students linked to userId and hands the whole StudentList to
        // getStudentsSuccess when its code is 0.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).getStudentList(userId).enqueue(new Callback<StudentList>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<StudentList> call, Response<StudentList> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            StudentList studentList = response.body();
                            // A 200 reply with no body is shown as a toast here, not through
                            // networkError as commit does.
                            if (studentList == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                if (studentList.getCode() == 0) {
                                    getMvpView().getStudentsSuccess(studentList);
                                } else {
                                    getMvpView().showToast(studentList.getMessage());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<StudentList> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void getTeacher(long schoolId, long studentinfoId) {
        // Looks up the teacher for the given school and student pair, and passes the result to
        // getTeacherSuccess. It follows the same reply handling as getStudents.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class).getLeaveTeacherInfo(schoolId, studentinfoId).enqueue(new Callback<LeaveTeacherInfo>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<LeaveTeacherInfo> call, Response<LeaveTeacherInfo> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.code() == 200) {
                            LeaveTeacherInfo leaveTeacherInfo = response.body();
                            if (leaveTeacherInfo == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                if (leaveTeacherInfo.getCode() == 0) {
                                    getMvpView().getTeacherSuccess(leaveTeacherInfo);
                                } else {
                                    getMvpView().showToast(leaveTeacherInfo.getMessage());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LeaveTeacherInfo> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void uploadImage(List<String> imgs) {

        // Each path in imgs becomes one form part named "files" that carries the file's own name.
        // Only the parts list is passed to imageUploader, so the endpoint receives them as
        // separate parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (imgs != null) {
            for (String s : imgs) {
                File f = new File(s);
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                builder.addFormDataPart("files", f.getName(), body);
            }
        }
        // Unlike the other methods, the upload is sent even with no view attached. Only the
        // loading indicator depends on the view.
        LeaveCommitContract.View mvpView = getMvpView();
        if (AndroidUtils.checkNotNull(mvpView)) {
            getMvpView().showLoading();
        }
        ApiManager.getInstance().createApi(ApiService.class).imageUploader(builder.build().parts()).enqueue(new Callback<ImagesUploaderResponseBean>() {
            @Override
            public void onResponse(Call<ImagesUploaderResponseBean> call, Response<ImagesUploaderResponseBean> response) {
                if (AndroidUtils.checkNotNull(getMvpView())) {
                    getMvpView().hideLoading();
                    // isSuccessful accepts any 2xx status, while the other methods here accept
                    // only exactly 200.
                    if (response.isSuccessful()) {
                        ImagesUploaderResponseBean data = response.body();
                        if (data == null) {
                            // A missing body and a non-zero code both end in networkError, so the
                            // server's message is never shown for uploads.
                            getMvpView().networkError();
                        } else if (data.getCode() == 0) {
                            getMvpView().uploadImageSuccess(data);
                        } else {
                            getMvpView().networkError();
                        }
                    } else if (response.code() == 401) {
                        // HTTP 401 is the one status that ends the session through exit(). Every
                        // other non-2xx status shows a fixed toast.
                        getMvpView().exit();
                    } else {
                        getMvpView().showToast("网络异常，请稍后重试");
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
