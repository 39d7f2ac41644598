/*
 * Asks for banners, a paged course list, a course token and a display count increase by long
 * course id. Failures of the list and token requests come back as String messages.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;

/**
 * Same View as CourseContract, but getCourseList takes a format and no subjectName, and the
 * presenter adds increaseDisplayCount.
 */
public class LessonContract {

    public interface View extends MvpView {
        void getBannerListSuccess(CourseBannerListRsp rsp);

        void getCourseListSuccess(CourseListRsp rsp);
        void getCourseListFail(String msg);

        void getCourseTokenSuccess(CourseBean courseRsp);
        void getCourseTokenFail(String msg);
    }

    public interface Presenter<V extends View> extends MvpPresenter<V> {
        void getBannerList();

        /**
         * format is a String, and loading is a boolean flag sent with each page request.
         */
        void getCourseList(String format, int current, int size, boolean loading);

        void getCourseToken(CourseBean bean);

        /**
         * The View declares no callback for the outcome of increaseDisplayCount.
         */
        void increaseDisplayCount(long courseId);
    }
}
