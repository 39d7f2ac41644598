/*
 * Declares four startup requests: school info by id, an introduce video, ad images by platform and
 * config. Each has a single success callback on the View, and none has a failure callback.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.ConfigBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.http.BaseBean;

public interface SplashContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(long id);

        void getIntroduceVideo();

        /**
         * platform is passed as a String, and the ads come back through setAdImgs as an ADBean.
         */
        void getAdImgs(String platform);

        void getConfig();
    }

    interface View extends MvpView {
        void setData(SchoolInfo schoolInfo);

        /**
         * The introduce video result arrives as a plain BaseBean, not a dedicated bean.
         */
        void onGetIntroduceVideoSuccess(BaseBean rsp);

        void setAdImgs(ADBean adBean);

        void onGetConfigSuccess(ConfigBean rsp);
    }
}
