/*
 * Looks up the members of a group, filtered by a keyword, and passes the result to the view. The
 * view is checked before sending and again in the callback, and loading is hidden in both callback
 * paths. A non-success response shows a toast with the server's message when one exists. A
 * transport failure goes to networkError.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.SearchSocialMemberBean;
import com.peldavik.securityschool.contract.AllMemberContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllMemberPresenter<V extends AllMemberContract.View> extends BasePresenter<V>
        implements AllMemberContract.Presenter<V> {
    @Override
    public void getData(long groupId, String keyword) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class)
                    .groupMember(groupId, keyword)
                    .enqueue(new Callback<SearchSocialMemberBean>() {
                        @Override
                        public void onResponse(Call<SearchSocialMemberBean> call, Response<SearchSocialMemberBean> response) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                // All three conditions must hold: a 2xx status, a non-null body,
                                // and application code 0. The repeated body() calls return the
                                // same parsed object.
                                if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                                    SearchSocialMemberBean allMembers = response.body();
                                    getMvpView().setData(allMembers);
                                } else {
                                    // The toast text is chosen in order. For example, a body with
                                    // code 3 and message "group closed" shows "group closed". A
                                    // null body or an empty message falls back to
                                    // R.string.request_was_aborted. Retrofit's body() is null for
                                    // non-2xx statuses, so HTTP errors always show the fallback
                                    // text.
                                    getMvpView().showToast((response.body() != null && !AndroidUtils.isEmpty(response.body().getMessage())) ? response.body().getMessage() : getMvpView().getToastText(R.string.request_was_aborted));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SearchSocialMemberBean> call, Throwable t) {
                            if (AndroidUtils.checkNotNull(getMvpView())) {
                                getMvpView().hideLoading();
                                getMvpView().networkError();
                            }
                        }
                    });
        }
    }
}
