/*
 * Handles three device-keyed requests for the contacts screen: fetching the contact list, fetching
 * the whitelist, and replacing it with a batch of phone numbers. Each request checks that a view
 * is attached before sending, and each reports through a RequestCallback built with that view. No
 * method here shows or hides loading. Each handler checks the view again before calling it,
 * because results arrive after the screen may have closed.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.BatchUpdateRequest;
import com.peldavik.securityschool.bean.ContactList;
import com.peldavik.securityschool.bean.WhiteListBean;
import com.peldavik.securityschool.contract.ContactContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

import java.util.List;

/**
 * [通讯录]
 */

public class ContactListPresenter<V extends ContactContract.View> extends BasePresenter<V>
        implements ContactContract.Presenter<V> {
    @Override
    public void listCollectFeed(String deviceNo) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .listContact(deviceNo)
                    .enqueue(new RequestCallback<V, ContactList>(getMvpView()) {
                        @Override
                        public void onSuccess(ContactList data) {
                            if (getMvpView() != null) {
                                getMvpView().onListContactSuccess(data);
                            }
                        }
                    });
        }
    }

    @Override
    public void getWhiteList(String deviceNo) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class)
                    .getWhiteList(deviceNo)
                    .enqueue(new RequestCallback<V, WhiteListBean>(getMvpView()) {
                        @Override
                        public void onSuccess(WhiteListBean data) {
                            if (getMvpView() != null) {
                                getMvpView().onGetWhiteListSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            if (getMvpView() != null) {
                                getMvpView().onGetWhiteListFail();
                            }
                        }
                    });
        }
    }

    @Override
    public void batchUpdate(String deviceNo, List<String> phones) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // The phone list is set as a whole. For example, deviceNo "D1" with ["111","222"]
            // becomes one request carrying both numbers, and a null list is passed into the bean
            // unchanged.
            BatchUpdateRequest batchUpdateRequest = new BatchUpdateRequest();
            batchUpdateRequest.setDeviceNo(deviceNo);
            batchUpdateRequest.setString(phones);
            ApiManager.getInstance().createApi(ApiService.class)
                    .WHITELIST_BATCHUPDATE(batchUpdateRequest)
                    .enqueue(new RequestCallback<V, BaseBean>(getMvpView()) {
                        @Override
                        public void onSuccess(BaseBean data) {
                            if (getMvpView() != null) {
                                getMvpView().batchUpdateSuccess();
                            }
                        }

                        // Both failure overrides skip super and only return, so a failed batch
                        // update produces no view call from this class.
                        @Override
                        public void onFailure(int code, String msg) {
                            if (getMvpView() == null) return;
                        }

                        @Override
                        public void onFailure() {
                            if (getMvpView() == null) return;
                        }
                    });
        }
    }
}
