package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CourseDetailRsp;
import com.peldavik.securityschool.bean.TeacherRsp;

public class CourseDetailContract {

    public interface View extends MvpView {
        void getCourseDetailSuccess(CourseDetailRsp rsp);
        void getCourseDetailFail(String msg);

        void getTeacherSuccess(TeacherRsp rsp);
        void getTeacherFail(String msg);
    }

    public interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Both requests take the school name first. Each has a matching Fail callback on the View
         * that receives a String.
         */
        void getCourseDetail(String schoolName, String productId);
        void getTeacher(String schoolName, String teacherId);
    }
}
