/*
 * Loads the course list and banner list for the lesson screen, fetches a course token before a
 * course is opened, and records a display count. Every call goes through RequestCallback, built
 * with the view at call time. Its onSuccess and onFailure hooks are overridden here and check that
 * the view still exists before calling it.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.bean.CourseTokenRsp;
import com.peldavik.securityschool.bean.OpenClassReq;
import com.peldavik.securityschool.contract.LessonContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

/**
 * Description: 课程列表
 */

public class LessonPresenter<V extends LessonContract.View> extends BasePresenter<V> implements LessonContract.Presenter<V> {

    /**
     * Passing loading as false skips showLoading, so the screen can reload without showing the
     * indicator again.
     */
    @Override
    public void getCourseList(String format, int pageNo, int pageSize, boolean loading) {
        OpenClassReq req = new OpenClassReq(format, pageNo, pageSize);
        if (loading) {
            getMvpView().showLoading();
        }
        // Failures keep RequestCallback's own handling, then reach getCourseListFail.
        ApiManager.getInstance().createApi(ApiService.class).fetchOpenClass(req).enqueue(new RequestCallback<V, CourseListRsp>(getMvpView()) {
            @Override
            public void onSuccess(CourseListRsp data) {
                if (getMvpView() != null)
                    getMvpView().getCourseListSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                // super runs first so RequestCallback's default failure handling still happens,
                // and only then does the view get getCourseListFail.
                super.onFailure(code, message);
                if (getMvpView() != null)
                    getMvpView().getCourseListFail(message);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                if (getMvpView() != null)
                    getMvpView().getCourseListFail(null);
            }
        });
    }

    @Override
    public void getBannerList() {
        ApiManager.getInstance().createApi(ApiService.class).getCourseBanner().enqueue(new RequestCallback<V, CourseBannerListRsp>(getMvpView()) {
            @Override
            public void onSuccess(CourseBannerListRsp data) {
                if (getMvpView() != null)
                    getMvpView().getBannerListSuccess(data);
            }

            // These overrides do not call super, so RequestCallback's default failure handling is
            // replaced by a plain networkError for banners.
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

    @Override
    public void getCourseToken(CourseBean bean) {
        // A null school name falls back to a fixed value, so the request is always sent with a
        // non-null name.
        ApiManager.getInstance().createApi(ApiService.class).getCourseToken(bean.getSchoolName() == null ? "HGWX" : bean.getSchoolName()).enqueue(new RequestCallback<V, CourseTokenRsp>(getMvpView()) {
            @Override
            public void onSuccess(CourseTokenRsp data) {
                if (getMvpView() != null) {
                    // The token is written into the caller's CourseBean, and that same object goes
                    // back through getCourseTokenSuccess.
                    bean.setAuthToken(data.getData().getCourseToken());
                    getMvpView().getCourseTokenSuccess(bean);
                }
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

    @Override
    public void increaseDisplayCount(long id) {
        // The reply is ignored on success. Because onFailure is not overridden, failures get only
        // RequestCallback's default handling.
        ApiManager.getInstance().createApi(ApiService.class).increaseDisplayCount(id).enqueue(new RequestCallback<V, BaseBean>(getMvpView()) {
            @Override
            public void onSuccess(BaseBean data) {
            }
        });
    }
}
