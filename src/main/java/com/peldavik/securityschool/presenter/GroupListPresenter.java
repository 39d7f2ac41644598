/*
 * Fetches a paged list of groups and joins a group, sending each request through ApiService. Each
 * request uses a RequestCallback built on the current view, overriding only its onSuccess. Both
 * methods skip the request when no view is attached and show loading before sending.
 */
package com.peldavik.securityschool.presenter;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.bean.GroupList;
import com.peldavik.securityschool.bean.GroupListBean;
import com.peldavik.securityschool.contract.GroupListContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.http.RequestCallback;

public class GroupListPresenter<V extends GroupListContract.View> extends BasePresenter<V>
        implements GroupListContract.Presenter<V> {

    @Override
    public void getData(int pageNo, int pageSize, long parentId, long schoolId) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // The four values go into the request body in the order pageNo, pageSize, parentId,
            // schoolId.
            GroupListBean groupListBean = new GroupListBean(pageNo, pageSize, parentId, schoolId);
            ApiManager.getInstance().createApi(ApiService.class)
                    .getGroupList(groupListBean)
                    .enqueue(new RequestCallback<V, GroupList>(getMvpView()) {
                        @Override
                        public void onSuccess(GroupList data) {
                            // The view is fetched again through the outer presenter because this
                            // runs after the request finishes, and it may no longer be set.
                            if (GroupListPresenter.this.getMvpView() != null) {
                                GroupListPresenter.this.getMvpView().setData(data);
                            }
                        }
                    });
        }
    }

    /**
     * Only parentId and groupId are sent; groupId, groupName and groupPortrait are final so the
     * success callback can hand them to joinGroupSuccess, giving the view the joined group's
     * details without another request.
     */
    @Override
    public void joinGroup(long parentId, long schoolId, final long groupId, final String groupName,
                          final String groupPortrait) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            ApiManager.getInstance().createApi(ApiService.class)
                    .joinGroup(parentId, groupId)
                    .enqueue(new RequestCallback<V, BaseBean>(getMvpView()) {
                        @Override
                        public void onSuccess(BaseBean data) {
                            if (GroupListPresenter.this.getMvpView() != null) {
                                GroupListPresenter.this.getMvpView().joinGroupSuccess(groupId, groupName, groupPortrait);
                            }
                        }
                    });
        }
    }
}
