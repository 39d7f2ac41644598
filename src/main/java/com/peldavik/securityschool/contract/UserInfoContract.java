package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.UserNameInfo;

public interface UserInfoContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * First and last names are passed separately, and the result arrives as UserNameInfo
         * through setUserName.
         */
        void modifyUserName(long id, String firstName, String lastName);
    }

    interface View extends MvpView {
        void setUserName(UserNameInfo userNameInfo);
    }
}
