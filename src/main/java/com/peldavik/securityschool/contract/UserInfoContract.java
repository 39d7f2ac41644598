package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.UserNameInfo;

public interface UserInfoContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * The user name and portrait are passed separately, and the result arrives as
         * UserNameInfo through setUserName.
         */
        void modifyUserName(long userId, String userName, String portrait);
    }

    interface View extends MvpView {
        void setUserName(UserNameInfo userNameInfo);
    }
}
