/*
 * Declares a course screen. It asks for banners, for a paged course list filtered by grade and
 * subject, and for a course token. The list and token requests each have a failure callback that
 * gets a String message.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;

/**
 * A class used only to hold the two nested interfaces; it has no members of its own.
 */
public class CourseContract {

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
         * Unlike LessonContract's version, this one also takes a subjectName String.
         */
        void getCourseList(String grade, int current, int size, String subjectName, boolean showLoading);

        void getCourseToken(CourseBean bean);
    }
}
