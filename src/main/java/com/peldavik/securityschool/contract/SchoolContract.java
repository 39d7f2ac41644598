/*
 * Declares the requests behind a school screen, and View callbacks for their results. The requests
 * cover school info, students, payment status and info, version sync, SOS paging, cost payments,
 * device location, monitor commands, the location refresh interval and sync commands. Location and
 * monitor requests have several outcome callbacks, while most others have one success callback. No
 * View method here names sendSyncCommand.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.CostPayStudentBean;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.PayBean;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.bean.SOSList;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.bean.StudentLocation;
import com.peldavik.securityschool.bean.SyncNewVersion;

import java.util.List;

/**
 * Location requests report success, failure and network error separately, while monitor commands
 * report success, or failure with the phone number.
 */
public interface SchoolContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * The result goes to setData, or to getDataFail, which takes no argument.
         */
        void getData(long id);

        void getStudentList(long userId);

        /**
         * Takes no arguments, unlike getPayInfo, which needs a userId.
         */
        void getPayStatu();

        void getPayInfo(long userId);

        void getNewVersion(String type, String platform);

        void getSOS(int pageNum, int pageSize, long userId);

        void getCostPayStudent(long userId);

        /**
         * Device ids arrive here as a List<Long>, while getStudentLocation takes them joined into
         * one String.
         */
        void sendLocationCommand(List<Long> deviceIds);

        /**
         * deviceId and phone come back in onPushMonitorCmdSuccess, and
         * getRemoteMonitorCommandResult later needs both plus the command's uuid.
         */
        void sendRemoteMonitorCommand(long deviceId, long userId, String phone);

        /**
         * cmdUuid is a String. onQueryMonitorCmdSuccess gets the same PushCmdToDeviceRsp type as
         * the push, plus the phone but not the deviceId.
         */
        void getRemoteMonitorCommandResult(long deviceId, String cmdUuid, String phone);

        /**
         * Looks up locations by device ids joined into one String.
         */
        void getStudentLocation(String deviceIds);

        /**
         * The interval reaches the View as a long through getRefreshStudentLocationIntervalSucc.
         */
        void getRefreshStudentLocationIntevel();

        /**
         * action is a free String, with no constant set declared in this contract.
         */
        void sendSyncCommand(long deviceId, String action);
    }

    interface View extends MvpView {
        void setData(SchoolInfo schoolInfo);

        void getDataFail();

        void onGetStudentListSuccess(StudentList list);

        void getPayStatuSucc(PayBean payBean);

        void onGetPayInfoSuccess(GetPayInfo rsp);

        void getNewVersionSuccess(SyncNewVersion syncNewVersion);

        void setSOS(SOSList sosList);

        void getCostPayStudentSuccess(CostPayStudentBean costPayStudentBean);

        void onSendLocationCmdSuccess();

        void onSendLocationCmdFailed();

        void onSendLocationCmdNetErr();

        void onGetLocationSuccess(StudentLocation studentLocation);

        void onGetLocationFailed();

        void onGetLocationNetErr();

        /**
         * Push success carries deviceId and tel along with the response, while push failure
         * carries only tel.
         */
        void onPushMonitorCmdSuccess(PushCmdToDeviceRsp rsp, long deviceId, String tel);

        void onPushMonitorCmdFailed(String tel);

        void onQueryMonitorCmdSuccess(PushCmdToDeviceRsp rsp, String tel);

        void onQueryMonitorCmdFailed(String tel);

        void getRefreshStudentLocationIntervalSucc(long interval);
    }
}
