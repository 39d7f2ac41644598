/*
 * Declares an empty presenter, and a View whose one added method reports a failure message.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;

public interface VideoDetailContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
    }

    interface View extends MvpView {
        void operatorFail(String failMsg);
    }
}
