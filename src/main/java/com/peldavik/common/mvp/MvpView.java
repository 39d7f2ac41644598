/*
 * Lists the callbacks a presenter uses to drive its screen: loading state, toasts, the keyboard,
 * network checks and session-ending events; BaseActivity implements them.
 */
package com.peldavik.common.mvp;

import android.support.annotation.StringRes;

public interface MvpView {
    void showLoading();

    void hideLoading();

    void exit();

    boolean isNetworkConnected();

    void openActivityOnTokenExpire();

    void networkError();

    void requestFailed();

    void showToast(@StringRes int resId);

    void showToast(String errMsg);

    String getToastText(@StringRes int resId);

    /**
     * 隐藏键盘
     */
    void hideKeyboard();
}
