/*
 * Declares the alarm list screen of one student. The Presenter sends requests keyed by long
 * student, device and user ids. The View has a callback for a page of AlarmList data, for
 * unbinding and for image uploads.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.AlarmList;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.http.BaseBean;

import java.util.List;

public interface AlarmListContract {

    interface View extends MvpView {
        void setData(AlarmList data);

        void unBindDeviceSuccess();

        void modifyStudentInfoSuccess(BaseBean data);

        void uploadImageSuccess(ImagesUploaderResponseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(int pageIndex, int pageSize, long studentId);

        void unBindDevice(long deviceId, long studentId, long userId);

        /**
         * portrait is a String. The result of modifyStudentInfo comes back to
         * modifyStudentInfoSuccess as a BaseBean.
         */
        void modifyStudentInfo(long studentId, String portrait);

        void uploadImage(List<String> imagePathList);

        void sendSyncCommand(long deviceId, String action);
    }

}
