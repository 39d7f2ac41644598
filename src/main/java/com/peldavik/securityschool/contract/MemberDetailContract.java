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
         * studentId is a String here, unlike the long student ids in other contracts.
         */
        void getData(String studentId);
    }

}
