/*
 * Declares a presenter that uploads image paths and submits a device photo record. The View has
 * one success callback for each: an ImagesUploaderResponseBean for the upload and a BindDeviceRsp
 * for the add.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.BindDeviceRsp;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;

import java.util.List;

public interface DevicePhotoAddContract {

    interface View extends MvpView {
        void devicePhotoAddSuccess(BindDeviceRsp bindDeviceRsp);
        void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void devicePhotoAdd(String deviceNo, String studentName, long studentId,
                            String relation, long userId, String portrait,
                            String tel, long schoolId);

        void uploadImage(List<String> pathList);
    }

}
