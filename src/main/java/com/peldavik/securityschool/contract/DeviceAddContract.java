/*
 * Declares how a device is added for a student. It loads relation options and student info by
 * IMEI, binds the device with the student's name, relation, portrait, phone and school, uploads
 * images, and sends commands to the device by its long id. Only the command-send and
 * command-result callbacks have Failed versions; every other callback reports success.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.BindDeviceRsp;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.bean.RelationList;
import com.peldavik.securityschool.bean.StudentInfo;

import java.util.List;

public interface DeviceAddContract {

    interface View extends MvpView {
        void setData(RelationList data);

        void setUserInfo(StudentInfo userInfo);

        void onDeviceBindSuccess(BindDeviceRsp bindDeviceRsp);

        void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean);

        /**
         * onSendSysCMdSuccess and onGetCommandResultSuccess both get a PushCmdToDeviceRsp.
         */
        void onSendSysCMdSuccess(PushCmdToDeviceRsp data);

        void onSendSysCMdFailed();

        void onGetCommandResultSuccess(PushCmdToDeviceRsp pushCmdToDeviceRsp);

        void onGetCommandResultFailed();
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getRelation();

        void getStudentInfo(String imei);

        /**
         * Takes eight values. deviceNo is a String, while studentId, userId and schoolId are
         * longs. The parameters match DevicePhotoAddContract.devicePhotoAdd in type and order.
         */
        void bindDevice(String deviceNo, String studentName, long studentId,
                        String relation, long userId, String portrait,
                        String tel, long schoolId);

        void uploadImage(List<String> imagePathList);

        /**
         * The command methods take a long device id, while getStudentInfo takes an IMEI String and
         * getStudentLocation takes its device ids as one String.
         */
        void sendInitCommand(long deviceId);

        void sendWhiltelistMessage(long deviceId, boolean open);

        void pushCmdToDevice(long deviceId);

        void sendSyncCommand(long deviceId, String action);

        /**
         * Uses the same long device id as sendSyncCommand, plus the command id.
         */
        void getCommandResult(long deviceId, String cmdId);

        void getStudentLocation(String deviceIds);
    }

}
