/*
 * Declares requests keyed by a device IMEI String: one for a contact list, one for a white list
 * and one for a batch update of phone numbers. The View has callbacks for their results.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ContactList;
import com.peldavik.securityschool.bean.WhiteListBean;

import java.util.List;

public interface ContactContract {
    interface Presenter<V extends View> extends MvpPresenter<V> {
        void listCollectFeed(String imei);

        void getWhiteList(String imei);

        void batchUpdate(String imei, List<String> phones);
    }

    interface View extends MvpView {
        void onListContactSuccess(ContactList contactList);

        void onGetWhiteListSuccess(WhiteListBean whiteListBean);

        /**
         * The white list request is the only one that has a failure callback.
         */
        void onGetWhiteListFail();

        void batchUpdateSuccess();

    }
}
