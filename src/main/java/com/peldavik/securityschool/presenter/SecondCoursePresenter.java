/*
 * Backs the course screen with four independent asynchronous requests: a paged course list, the
 * top course list for a grade, the course banner adverts, and an authorization token for a chosen
 * course. Each uses a RequestCallback that receives the current view when it is created and
 * overrides its success path and both failure paths, checking the view again before every call
 * into it. Server-side failures of the paged and top lists go to getCourseListFail, while token
 * and advert failures only report networkError. None of the four methods checks for an attached
 * view before sending its request.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRep;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.bean.CourseTokenRsp;
import com.peldavik.securityschool.bean.TopCourseListRep;
import com.peldavik.securityschool.bean.TopCourseListRsp;
import com.peldavik.securityschool.contract.SecondCourseContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.RequestCallback;

/**
 * 课程
 */
public class SecondCoursePresenter<V extends SecondCourseContract.View> extends BasePresenter<V> implements SecondCourseContract.Presenter<V> {

    /**
     * 获取课程列表
     */
    @Override
    public void getCourseList(String grade, int page, int pageSize, String subjectName, boolean isShowDialog) {

        // The request body is built from grade, page, page size and subject name before the view
        // is touched.
        CourseListRep courseListRep = new CourseListRep(grade, page, pageSize, subjectName);

        // getMvpView is used here without a null check, so calling with isShowDialog true needs an
        // attached view.
        if (isShowDialog)
            getMvpView().showLoading();

        ApiManager.getInstance().createApi(ApiService.class)
                .getCourseList(courseListRep)
                .enqueue(new RequestCallback<V, CourseListRsp>(getMvpView()) {
                    @Override
                    public void onSuccess(CourseListRsp data) {
                        // A detached view drops the result.
                        if (getMvpView() != null)
                            getMvpView().getCourseListSuccess(data);
                    }

                    // A failure reported by the server passes its message to getCourseListFail,
                    // while a failure with no arguments from RequestCallback goes to networkError
                    // and then getCourseListFail.
                    @Override
                    public void onFailure(int code, String message) {
                        if (getMvpView() != null)
                            getMvpView().getCourseListFail(message);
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

    /**
     * 获取授权码
     */
    @Override
    public void getCourseToken(CourseBean bean) {
        // The token is requested by school name; when the course has none, a fixed name literal is
        // sent instead, so a null school name never reaches the API.
        ApiManager.getInstance().createApi(ApiService.class).getCourseToken(bean.getSchoolName() == null ? "HGWX" : bean.getSchoolName()).enqueue(new RequestCallback<V, CourseTokenRsp>(getMvpView()) {
            @Override
            public void onSuccess(CourseTokenRsp data) {
                if (getMvpView() != null) {
                    // The token is written into the same CourseBean the caller passed, and that
                    // bean is what the view receives, so the caller's object is modified.
                    bean.setAuthToken(data.getData().getCourseToken());
                    getMvpView().getCourseTokenSuccess(bean);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Both failure paths lead to networkError, so the view cannot tell a server error
                // code from a transport failure for this request.
                if (getMvpView() != null)
                    getMvpView().networkError();
            }

            @Override
            public void onFailure() {
                if (getMvpView() != null)
                    getMvpView().networkError();
            }
        });
    }

    /**
     * 获取课程广告图片
     */
    @Override
    public void getCourseAdvert() {
        // The advert request takes no parameters, and its result is handed on unchanged through
        // getCourseAdvertSuccess.
        ApiManager.getInstance().createApi(ApiService.class).getCourseAdvert().enqueue(new RequestCallback<V, CourseBannerListRsp>(getMvpView()) {
            @Override
            public void onSuccess(CourseBannerListRsp data) {
                if (getMvpView() != null)
                    getMvpView().getCourseAdvertSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (getMvpView() != null)
                    getMvpView().networkError();
            }

            @Override
            public void onFailure() {
                if (getMvpView() != null)
                    getMvpView().networkError();
            }
        });
    }

    /**
     * 获取课程列表(置顶)
     *
     * @param grade       年级
     */
    @Override
    public void getTopCourseList(String grade, String secondClass) {
        // grade and secondClass are packed into a TopCourseListRep that forms the request body.
        TopCourseListRep rep = new TopCourseListRep(grade, secondClass);
        ApiManager.getInstance().createApi(ApiService.class).getTopCourseList(rep).enqueue(new RequestCallback<V, TopCourseListRsp>(getMvpView()) {
            @Override
            public void onSuccess(TopCourseListRsp data) {
                if (getMvpView() != null)
                    getMvpView().getTopCourseListSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                // Server failures reuse getCourseListFail, so the view handles a failed top list
                // through the same method as a failed paged list.
                if (getMvpView() != null)
                    getMvpView().getCourseListFail(message);
            }

            @Override
            public void onFailure() {
                // Unlike getCourseList, a failure without arguments reports only networkError and
                // does not call getCourseListFail.
                if (getMvpView() != null)
                    getMvpView().networkError();
            }
        });
    }
}
