/*
 * Presenter contract: onAttach takes a view, and onDetach releases it.
 */
package com.peldavik.common.mvp;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();
}
