/*
 * Fetches teacher information and course details and reports each to the view through
 * RequestCallback. Each result arrives in one of three ways: a success with data, a failure with a
 * code and message passed on as a specific fail call, or a failure with no details mapped to
 * networkError. Neither method checks for a view before sending. The view is checked only when
 * results arrive.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.securityschool.bean.CourseDetailRep;
import com.peldavik.securityschool.bean.CourseDetailRsp;
import com.peldavik.securityschool.bean.TeacherRep;
import com.peldavik.securityschool.bean.TeacherRsp;
import com.peldavik.securityschool.contract.CourseDetailContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

public class CourseDetailPresenter<V extends CourseDetailContract.View> extends BasePresenter<V>
        implements CourseDetailContract.Presenter<V> {
    @Override
    public void getTeacher(String schoolName, String teacherId) {
        ApiManager.getInstance().createApi(ApiService.class)
                .getTeacher(new TeacherRep(schoolName, teacherId))
                .enqueue(new RequestCallback<V, TeacherRsp>(getMvpView()) {
                    @Override
                    public void onSuccess(TeacherRsp data) {
                        if (getMvpView() != null) {
                            getMvpView().getTeacherSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getMvpView() != null) {
                            getMvpView().getTeacherFail(msg);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (getMvpView() != null) {
                            getMvpView().networkError();
                        }
                    }
                });
    }

    @Override
    public void getCourseDetail(String schoolName, String productId) {
        ApiManager.getInstance().createApi(ApiService.class)
                .getCourseDetail(new CourseDetailRep(schoolName == null ? "HGWX" : schoolName, productId))
                .enqueue(new RequestCallback<V, CourseDetailRsp>(getMvpView()) {
                    @Override
                    public void onSuccess(CourseDetailRsp data) {
                        if (getMvpView() != null) {
                            getMvpView().getCourseDetailSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getMvpView() != null) {
                            getMvpView().getCourseDetailFail(msg);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (getMvpView() != null) {
                            getMvpView().networkError();
                        }
                    }
                });
    }
}
