/*
 * Lists the chat groups available to the current user for their school and lets the user open or
 * join one. The list is loaded once through a GroupListPresenter, using the user id and social id
 * from preferences. For groups the user already belongs to, tapping an item child opens the RongIM
 * group chat directly. For other groups it asks the presenter to join, and the presenter then
 * calls joinGroupSuccess to open the chat. An empty result or a network error replaces the list
 * with an empty view or a reload view.
 */
package com.peldavik.securityschool.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.GroupListAdapter;
import com.peldavik.securityschool.bean.GroupList;
import com.peldavik.securityschool.contract.GroupListContract;
import com.peldavik.securityschool.presenter.GroupListPresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

@Route(path = "/group/list")
public class GroupListActivity extends BaseTopBarActivity implements GroupListContract.View, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rv_group_list)
    RecyclerView rvGroupList;
    /**
     * Both ids are read from preferences in initData and reused by the reload button.
     */
    long schoolId;
    long parentId;
    private GroupListAdapter mAdapter;
    private GroupListPresenter<GroupListActivity> mPresenter;
    /**
     * Nothing here changes these values, so only the first page of ten rows is requested, both at
     * start and on reload.
     */
    int mPageSize = 10;
    int mPageNo = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.group_join);
        mPresenter = new GroupListPresenter<>();
        mPresenter.onAttach(this);
        rvGroupList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupListAdapter();
        rvGroupList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        schoolId = PreferenceUtils.getInstance(GroupListActivity.this).getSocialId();
        parentId = PreferenceUtils.getInstance(GroupListActivity.this).getUserId();
        mPresenter.getData(mPageNo, mPageSize, parentId, schoolId);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void setData(GroupList groupList) {
        // A null response or a response with no rows is ignored. For an empty page the empty view
        // is set before setNewData, so the adapter shows it as soon as it holds no items.
        if (groupList != null && groupList.getData() != null && groupList.getData().getRows() != null) {
            if (groupList.getData().getRows().size() == 0) {
                View view = LayoutInflater.from(rvGroupList.getContext()).inflate(R.layout.item_empty_view, rvGroupList, false);
                mAdapter.setEmptyView(view);
            }
            mAdapter.setNewData(groupList.getData().getRows());
        }

    }

    @Override
    public void networkError() {
        // Falls back to the base handling when the list view is not available to host the reload
        // view.
        if (rvGroupList == null || rvGroupList.getContext() == null) {
            super.networkError();
            return;
        }
        View view = LayoutInflater.from(rvGroupList.getContext()).inflate(R.layout.item_nonet_view, rvGroupList, false);
        TextView textView = view.findViewById(R.id.tv_reload);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reload repeats exactly the first request with the same page and ids.
                mPresenter.getData(mPageNo, mPageSize, parentId, schoolId);
            }
        });
        mAdapter.setEmptyView(view);
    }

    @Override
    public void joinGroupSuccess(long id, String groupName, String portrait) {
        // The cache refresh gives RongIM the group name and portrait for display; a null portrait
        // becomes a null Uri instead of being parsed.
        RongIM.getInstance().startGroupChat(GroupListActivity.this, String.valueOf(id), groupName);
        RongIM.getInstance().refreshGroupInfoCache(new Group(String.valueOf(id), groupName, portrait == null ? null : Uri.parse(portrait)));

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes the adapter holds only RowsBean items, as setData puts there.
        GroupList.DataBean.RowsBean rowsBean = (GroupList.DataBean.RowsBean) adapter.getData().get(position);
        boolean isMember = rowsBean.isMemberFlag();
        long id = rowsBean.getGroupId();
        String groupName = rowsBean.getGroupName();
        String portrait = rowsBean.getPortrait();
        // These locals are read again from preferences and hide the fields of the same name.
        long parentId = PreferenceUtils.getInstance(GroupListActivity.this).getUserId();
        long schoolId = PreferenceUtils.getInstance(GroupListActivity.this).getSocialId();
        // Only the membership flag on the row decides between opening the chat right away and
        // sending a join request first.
        if (isMember) {
            RongIM.getInstance().startGroupChat(GroupListActivity.this, String.valueOf(id), groupName);
            RongIM.getInstance().refreshGroupInfoCache(new Group(String.valueOf(id), groupName, portrait == null ? null : Uri.parse(portrait)));
        } else {
            mPresenter.joinGroup(parentId, schoolId, id, groupName, portrait);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
