package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;

/**
 * This is a class holding public nested interfaces, so they are reached as CourseContract.View and
 * CourseContract.Presenter.
 */
public class CourseContract {

    public interface View extends MvpView {
        void getBannerListSuccess(CourseBannerListRsp rsp);

        void getCourseListSuccess(CourseListRsp rsp);
        void getCourseListFail(String paramStr);

        void getCourseTokenSuccess(CourseBean courseRsp);
        void getCourseTokenFail(String paramStr);
    }

    public interface Presenter<V extends View> extends MvpPresenter<V> {
        void getBannerList();

        /**
         * Unlike LessonContract's version, this one also takes a param String.
         */
        void getCourseList(String id, int current, int size, String param, boolean isLoadMore);

        void getCourseToken(CourseBean bean);
    }
}
