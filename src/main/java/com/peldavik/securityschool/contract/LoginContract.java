/*
 * Declares login, registration, password reset and verification code requests by account or phone.
 * The View can toggle whether a button is clickable, open a bind screen with a login type and
 * account, open the main screen, go back to login and get SchoolInfo.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.LoginInfoBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.UserInfo;

public interface LoginContract {

    interface View extends MvpView {
        void switchBtnStatus(boolean isClickable);

        void openBind(String loginType, String loginAccount);

        void openMain(LoginInfoBean loginInfoBean);

        void setData(SchoolInfo data);

        void verifyCodeSuccess();

        /**
         * openMain is overloaded, so the caller picks a version by passing either a LoginInfoBean
         * or a UserInfo.
         */
        void openMain(UserInfo data);

        void backLogin();
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void getData(long userId);

        void verify(String account, String phoneCode);

        void register(String account, String password, String verifyCode);

        void resetPassword(String account, String phoneCode, String pwd, String conPwd);

        void auth(String account, String phoneCode);

        void login(String account, String pwd);

        void getVerifyCode(String mobile);

        void handleLogin(String account, String password);

        /**
         * The handle methods take the raw form fields in order: phone first, then the code, then
         * the password.
         */
        void handleRegBtn(String phone, String phoneCode, String password);

        /**
         * Both reset methods take a password and its confirmation, while register takes a single
         * password.
         */
        void handleResetBtn(String phone, String phoneCode, String password, String confirmPassword);
    }

}
