/*
 * Declares one request with no arguments, getIntroduceVideo, and one View callback that gets a
 * plain BaseBean.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.http.BaseBean;

public interface BindDeviceGuideContract {

    interface View extends MvpView {
        void onGetIntroduceVideoSuccess(BaseBean baseBean);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getIntroduceVideo();
    }

}
