/*
 * Shows a paged list of SOS reminders with pull-to-refresh and load-more. initUi records the time
 * the list was opened, builds the adapter and presenter and reads the user id, and initData
 * requests page 1. The presenter answers through setSOS or networkError. mIsFirstLoad decides
 * whether a response replaces the list or is appended, and pageNo rises on load-more and falls
 * back when a request fails.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.SOSListAdapter;
import com.peldavik.securityschool.bean.SOSList;
import com.peldavik.securityschool.contract.SOSListContract;
import com.peldavik.securityschool.presenter.SOSPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Route(path = "/home/sos")
public class SOSListActivity extends BaseTopBarActivity implements SOSListContract.View, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.rv_sos)
    RecyclerView rvSOS;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private SOSListAdapter mAdapter;
    private SOSPresenter<SOSListActivity> mPresenter;
    /**
     * Page being shown or requested, starting at 1; load more raises it and networkError lowers it
     * again, never below 1.
     */
    int pageNo = 1;
    int pageSize = 10;
    long userId;
    /**
     * Refresh and initData set this back to true.
     */
    private boolean mIsFirstLoad = true;//加载的第一页

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sos_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("重要提醒");
        // Stores the time this list was opened via setLastSosTime.
        PreferenceUtils.getInstance(SOSListActivity.this).setLastSosTime(System.currentTimeMillis());
        rvSOS.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SOSListAdapter();
        rvSOS.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        mPresenter = new SOSPresenter<>();
        mPresenter.onAttach(this);
        // Read once here and sent with every page request.
        userId = PreferenceUtils.getInstance(this).getUserId();
    }

    @Override
    protected void initData() {
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getSOS(pageNo, pageSize, userId);
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void setSOS(SOSList sosList) {
        try {
            if (AndroidUtils.checkNotNull(refreshLayout)) {
                // Both spinners stop, whichever of refresh or load more started the request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }
            if (sosList.getData() != null) {
                // A first-page response replaces the adapter data and, when it has no rows,
                // installs the empty view; later pages are appended.
                if (this.mIsFirstLoad) {
                    if (sosList.getData().getRows().size() == 0) {
                        View view = LayoutInflater.from(rvSOS.getContext()).inflate(R.layout.item_empty_view, rvSOS, false);
                        mAdapter.setEmptyView(view);
                    }
                    mAdapter.setNewData(sosList.getData().getRows());
                } else {
                    mAdapter.addData(sosList.getData().getRows());
                }
                // A first load pins pageNo at 1; otherwise the value set by load more stays.
                this.pageNo = this.mIsFirstLoad ? 1 : pageNo;
                // Load more stays on only after a full page: with pageSize 10, 10 rows keep it on
                // and 7 rows turn it off.
                refreshLayout.setEnableLoadMore(sosList.getData().getRows().size() < pageSize ? false : true);
                //首页无数据时保持首次加载状态
                if (sosList.getData().getRows().size() > 0 || (sosList.getData().getRows().size() <= 0 && !(mIsFirstLoad))) {
                    // Any non-empty page clears the flag, and once it is false it stays false.
                    mIsFirstLoad = false;
                }
            }


        } catch (Exception e) {

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public void networkError() {
        // A failed load of page 3 sets pageNo back to 2; page 1 stays at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        if (rvSOS != null) {
            // The no-network view's reload link repeats the request with the current pageNo,
            // pageSize and userId.
            View view = LayoutInflater.from(rvSOS.getContext()).inflate(R.layout.item_nonet_view, rvSOS, false);
            TextView textView = view.findViewById(R.id.tv_reload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mPresenter.getSOS(pageNo, pageSize, userId);
                }
            });
            mAdapter.setEmptyView(view);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNo advances before the request and steps back if the request fails.
        this.pageNo++;
        mPresenter.getSOS(pageNo, pageSize, userId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarts at page 1 with mIsFirstLoad true, so the response replaces the list.
        this.pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getSOS(pageNo, pageSize, userId);
    }
}
