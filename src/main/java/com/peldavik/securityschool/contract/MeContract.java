/*
 * Declares the profile screen. The presenter asks for unread counts, statistics, user info, ad
 * images, a forum ad, a new version check and pay info. It also edits the profile, uploads images
 * and logs out. Each data request has a View method of a matching name that gets its own bean
 * type.
 */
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

        /**
         * Gets a GetPayInfo, while onGetPayInfoSuccess in CostPaymentContract gets a
         * CostPayStudentBean for the same long user id argument.
         */
        void onGetPayInfoSuccess(GetPayInfo getPayInfo);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * logout has no matching View callback.
         */
        void logout();

        /**
         * lastReadTime is a String while userId is a long. getAdImgs takes its platform as a
         * String.
         */
        void getUnReadCount(String lastReadTime,long userId);

        void getStatistics(long userId);

        void getUserInfo(long userId);

        void getAdImgs(String platform);

        void getForumAd();

        /**
         * type and platform are both Strings, and the reply arrives as a SyncNewVersion.
         */
        void getNewVersion(String type, String platform);

        /**
         * Sends both nickName and portrait. The reply reaches modifyUserInfoSuccess as a
         * UserNameInfo.
         */
        void modifyUserInfo(long userId, String nickName, String portrait);

        void uploadImage(List<String> imagePathList);

        /**
         * Takes a user id, like CostPaymentContract.getPayInfo.
         */
        void getPayInfo(long userId);
    }

}
