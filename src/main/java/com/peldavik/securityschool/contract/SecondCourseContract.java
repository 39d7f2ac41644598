/*
 * Declares a course screen's requests and their callbacks, each with a success callback and a
 * failure callback taking a message. The requests get a course token, the top courses by grade and
 * secondClass, a paged course list and course adverts. The contract is a class holding public
 * interfaces, not an interface, so the nested types need explicit public modifiers.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.bean.TopCourseListRsp;

public class SecondCourseContract {

    public interface View extends MvpView {
        void getCourseTokenSuccess(CourseBean rsp);

        void getCourseTokenFail(String failMsg);

        void getTopCourseListSuccess(TopCourseListRsp rsp);

        void getTopCourseListFail(String failMsg);

        void getCourseListSuccess(CourseListRsp listRsp);

        void getCourseListFail(String failMsg);

        void getCourseAdvertFail(String failMsg);

        void getCourseAdvertSuccess(CourseBannerListRsp rsp);
    }

    public interface Presenter<V extends View> extends MvpPresenter<V> {

        /**
         * The token request sends a CourseBean, and its success result also arrives as a
         * CourseBean.
         */
        void getCourseToken(CourseBean bean);

        void getTopCourseList(String grade, String secondClass);

        /**
         * page and pageSize page the list; isShowDialog says whether to show loading.
         */
        void getCourseList(String grade, int page, int pageSize, String subjectName, boolean isShowDialog);

        void getCourseAdvert();
    }
}
