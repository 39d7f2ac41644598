/*
 * Declares one lookup of a member by a String id. The View gets the MemberDetail result through
 * setData, and no failure callback is declared.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.MemberDetail;

public interface MemberDetailContract {

    interface View extends MvpView {
        void setData(MemberDetail data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Takes the member's RongCloud id as a String.
         */
        void getData(String rongcloudId);
    }

}
