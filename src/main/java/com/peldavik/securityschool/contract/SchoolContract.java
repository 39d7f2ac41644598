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
 * report success, or failure with a message.
 */
public interface SchoolContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(long id);

        void getStudentList(long userId);

        void getPayStatu();

        void getPayInfo(long schoolId);

        void getNewVersion(String packName, String appkey);

        void getSOS(int pageSize, int pageNum, long userId);

        void getCostPayStudent(long userId);

        /**
         * Takes several device ids at once, and the outcome comes back without a payload through
         * the onSendLocationCmd callbacks.
         */
        void sendLocationCommand(List<Long> deviceIds);

        /**
         * deviceId and key come back in onPushMonitorCmdSuccess, and getRemoteMonitorCommandResult
         * later needs both plus a commandId.
         */
        void sendRemoteMonitorCommand(long deviceId, long userId, String key);

        void getRemoteMonitorCommandResult(long deviceId, String key, String commandId);

        /**
         * Looks up a location by commandId rather than by device.
         */
        void getStudentLocation(String commandId);

        /**
         * The result arrives as a long in getRefreshStudentLocationIntervalSucc, whose name is
         * spelled differently from this method.
         */
        void getRefreshStudentLocationIntevel();

        void sendSyncCommand(long deviceId, String key);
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

        void onPushMonitorCmdSuccess(PushCmdToDeviceRsp rsp, long deviceId, String key);

        void onPushMonitorCmdFailed(String errMsg);

        void onQueryMonitorCmdSuccess(PushCmdToDeviceRsp rsp, String commandId);

        void onQueryMonitorCmdFailed(String failedMsg);

        void getRefreshStudentLocationIntervalSucc(long interval);
    }
}
