/*
 * Declares a leave request form. The presenter lists a parent's students, looks up the teacher for
 * a school and a student, uploads images and commits the request. The View has a success callback
 * named for each of these four requests.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.LeaveTeacherInfo;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.http.BaseBean;

import java.util.List;

public interface LeaveCommitContract {

    interface View extends MvpView {
        void uploadImageSuccess(ImagesUploaderResponseBean data);

        void commitSuccess(BaseBean bean);

        void getStudentsSuccess(StudentList data);

        void getTeacherSuccess(LeaveTeacherInfo data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void uploadImage(List<String> imagePathList);

        /**
         * Start and end are each split into a day String and a time String, and ossIds is a String
         * list. The parent, school, student and teacher ids are longs.
         */
        void commit(String endDay, String endTime, List<String> ossIds, String leaveType,
                    long parentId, String reason, long schoolId, String startDay,
                    String startTime, long studentInfoId, long teacherInfoId);

        void getStudents(long parentId);

        void getTeacher(long schoolId, long studentInfoId);
    }

}
