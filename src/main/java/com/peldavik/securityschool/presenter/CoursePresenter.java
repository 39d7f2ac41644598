/*
 * Loads a page of courses, the course banners and a per-course token, and passes each result to
 * the attached course view. Each method enqueues a Retrofit call made through ApiManager's
 * ApiService, and the reply comes back later through an anonymous RequestCallback that splits it
 * into onSuccess, a coded onFailure and an argument-less onFailure. Each handler rechecks
 * getMvpView() before using the view, because the view may be gone by the time the reply arrives.
 * Course-list failures reach the view as getCourseListFail, while banner and token failures only
 * raise networkError.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRep;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.bean.CourseTokenRsp;
import com.peldavik.securityschool.contract.CourseContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

public class CoursePresenter <V extends CourseContract.View> extends
        BasePresenter<V> implements CourseContract.Presenter<V> {

    @SuppressWarnings("unchecked")
    @Override
    public void getCourseList(String grade, int pageNo, int pageSize, String subjectName, boolean showLoading) {
        // Grade, page number, page size and subject name travel together as one request object and
        // are passed through unchecked.
        CourseListRep rep = new CourseListRep(grade, pageNo, pageSize, subjectName);

        // The indicator is shown only when the caller asks for it, and this method makes no
        // hideLoading call.
        if (showLoading) {
            getMvpView().showLoading();
        }
        ApiManager.getInstance().createApi(ApiService.class).getCourseList(rep).
                enqueue(new RequestCallback<V, CourseListRsp>(getMvpView()) {
                    @Override
                    public void onSuccess(CourseListRsp data) {
                        if (getMvpView() != null) {
                            getMvpView().getCourseListSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int code,String message) {
                        if (getMvpView() != null) {
                            getMvpView().getCourseListFail(message);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (getMvpView() != null) {
                            getMvpView().networkError();
                            getMvpView().getCourseListFail(null);
                        }
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getBannerList() {
        ApiManager.getInstance().createApi(ApiService.class).getCourseBanner().
                enqueue(new RequestCallback<V, CourseBannerListRsp>(getMvpView()) {
                    @Override
                    public void onSuccess(CourseBannerListRsp data) {
                        if (getMvpView() != null) {
                            getMvpView().getBannerListSuccess(data);
                        }
                    }

                    // Banner failures that carry a server code are shown as a plain network error,
                    // and the message is dropped.
                    @Override
                    public void onFailure(int code,String message) {
                        if (getMvpView() != null) {
                            getMvpView().networkError();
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

    @SuppressWarnings("unchecked")
    @Override
    public void getCourseToken(final CourseBean bean) {
        // Only a null school name is replaced by the fixed name, and an empty string is sent as it
        // is.
        ApiManager.getInstance().createApi(ApiService.class).
                getCourseToken(bean.getSchoolName() == null ? "HGWX" : bean.getSchoolName()).
                enqueue(new RequestCallback<V, CourseTokenRsp>(getMvpView()) {
                    @Override
                    public void onSuccess(CourseTokenRsp data) {
                        if (getMvpView() != null) {
                            // The token is written into the caller's bean, which the callback can
                            // use because it is final, and that same bean goes to the view instead
                            // of the response. For example, a bean with a null school name is
                            // requested under the fixed name and comes back with its authToken
                            // set.
                            bean.setAuthToken(data.getData().getCourseToken());
                            getMvpView().getCourseTokenSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(int code,String message) {
                        if (getMvpView() != null) {
                            getMvpView().networkError();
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
