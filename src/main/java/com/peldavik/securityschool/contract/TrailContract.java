/*
 * Declares a trail request for one device on a date String, with View callbacks for a TrailBean
 * success and a failure that takes no argument.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.TrailBean;

public interface TrailContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getTrail(long deviceId, String date);
    }

    interface View extends MvpView {
        void onGetTrailSuccess(TrailBean data);
        void onGetTrailFailed();
    }
}
