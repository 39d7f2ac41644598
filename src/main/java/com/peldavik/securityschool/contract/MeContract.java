package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.ForumAdBean;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.StatisticsInfo;
import com.peldavik.securityschool.bean.SyncNewVersion;
import com.peldavik.securityschool.bean.SyncUserInfo;
import com.peldavik.securityschool.bean.UnReadCountResponseBean;
import com.peldavik.securityschool.bean.UserNameInfo;

import java.util.List;

public interface MeContract {

    interface View extends MvpView {
        void setUnReadCount(UnReadCountResponseBean data);

        void setStatistics(StatisticsInfo data);

        void setForumAd(ForumAdBean data);

        void setAdImgs(ADBean data);

        void setUserInfo(SyncUserInfo data);

        void getNewVersionSuccess(SyncNewVersion syncNewVersion);

        void modifyUserInfoSuccess(UserNameInfo userNameInfo);

        void uploadImageSuccess(ImagesUploaderResponseBean data);

        void onGetPayInfoSuccess(GetPayInfo getPayInfo);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void logout();

        /**
         * schoollId is a String while classId is a long. getAdImgs also takes its classId as a
         * String.
         */
        void getUnReadCount(String schoollId,long classId);

        void getStatistics(long userId);

        void getUserInfo(long classId);

        void getAdImgs(String classId);

        void getForumAd();

        void getNewVersion(String versionName, String os);

        /**
         * Sends both nickName and jsonStr. The reply reaches modifyUserInfoSuccess as a
         * UserNameInfo.
         */
        void modifyUserInfo(long userId, String nickName, String jsonStr);

        void uploadImage(List<String> imagePathList);

        /**
         * Takes a classId, unlike CostPaymentContract.getPayInfo, which takes a user id.
         */
        void getPayInfo(long classId);
    }

}
