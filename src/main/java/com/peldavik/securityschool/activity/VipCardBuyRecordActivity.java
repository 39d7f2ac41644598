/*
 * Lists the user's service-card recharge records in pages of pageSize rows, with pull-to-refresh
 * and load-more. Every request goes through the presenter's getData(page, size, userId), and
 * replies arrive in setData or networkError. mIsFirstLoad decides whether a reply replaces or
 * extends both the adapter and mDatas, which feeds the header decoration. pageNo holds the last
 * page received.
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
import com.peldavik.securityschool.adapter.VipCardRecordListAdapter;
import com.peldavik.securityschool.bean.VipBuyRecordResponseBean;
import com.peldavik.securityschool.bean.VipCardBuyRecordBean;
import com.peldavik.securityschool.contract.VipBuyRecordContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.VipBuyRecordPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.peldavik.securityschool.view.SuspensionDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

// 会员卡充值记录
@Route(path = "/sc/pay/vip/recharge/record/list")
public class VipCardBuyRecordActivity extends BaseTopBarActivity implements VipBuyRecordContract.View, OnRefreshListener, OnLoadMoreListener {

    private String TAG = VipCardBuyRecordActivity.class.getSimpleName();

    @BindView(R.id.rv_vip_buy_record)
    RecyclerView rvVipBuyRecord;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private VipBuyRecordPresenter<VipCardBuyRecordActivity> mPresenter;
    private VipCardRecordListAdapter mAdapter;
    /**
     * Holds the rows of all loaded pages, converted for the header decoration.
     */
    private List<VipCardBuyRecordBean> mDatas;

    int pageNo = 1;
    /**
     * Also the full-page threshold: a reply with fewer rows turns load-more off.
     */
    int pageSize = 10;
    long userId;

    private SuspensionDecoration mDecoration;

    private boolean mIsFirstLoad = true;//是否第一次加载数据

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_buy_record;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("充值记录");
        rvVipBuyRecord.setLayoutManager(new LinearLayoutManager(this));
        // The decoration gets its row list later through setmDatas in setData.
        rvVipBuyRecord.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        rvVipBuyRecord.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new VipCardRecordListAdapter();
        rvVipBuyRecord.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);

        mPresenter = new VipBuyRecordPresenter<>();
        mPresenter.onAttach(this);

        userId = PreferenceUtils.getInstance(VipCardBuyRecordActivity.this).getUserId();
        mPresenter.getData(pageNo, pageSize, userId);
        mDatas = new ArrayList<>();
    }

    @Override
    protected void initData() {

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
    public void setData(VipBuyRecordResponseBean vipBuyRecordResponseBean) {
        // Both are finished because this one callback answers both refresh and load-more.
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        // A reply with no data or no rows only stops the refresh animations.
        if (vipBuyRecordResponseBean.getData() != null && vipBuyRecordResponseBean.getData().getRows() != null) {
            // Cleared on a first load or refresh, so the decoration sees the same rows as the adapter.
            if (mIsFirstLoad) {
                mDatas.clear();
            }
            for (VipBuyRecordResponseBean.DataBean.RowsBean item : vipBuyRecordResponseBean.getData().getRows()) {
                mDatas.add(new VipCardBuyRecordBean(item.getVipLevelType(), item.getTime(), item.getPayWay(), item.getFee()));
            }
            mDecoration.setmDatas(mDatas);
            if (mIsFirstLoad) {
                // The empty view is set only when the first page comes back with no rows.
                if (vipBuyRecordResponseBean.getData().getRows().size() == 0) {
                    View view = LayoutInflater.from(rvVipBuyRecord.getContext()).inflate(R.layout.item_empty_view, rvVipBuyRecord, false);
                    mAdapter.setEmptyView(view);
                }
                mAdapter.setNewData(vipBuyRecordResponseBean.getData().getRows());
            } else {
                mAdapter.addData(vipBuyRecordResponseBean.getData().getRows());
            }
            // For example, the first load gives 1. A load-more reply, which asked for pageNo + 1,
            // moves it to 2, so pageNo always names the last page received.
            pageNo = mIsFirstLoad ? 1 : pageNo + 1;
            // With pageSize 10, a reply of 10 rows leaves load-more on, while 7 rows turns it off.
            refreshLayout.setEnableLoadMore(vipBuyRecordResponseBean.getData().getRows().size() < pageSize ? false : true);
            // The flag stays true only after a first load that returned no rows, so the next reply
            // still replaces the list.
            if (vipBuyRecordResponseBean.getData().getRows().size() > 0 || (vipBuyRecordResponseBean.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
                mIsFirstLoad = false;
            }
        }
    }

    @Override
    public void networkError() {
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        if (rvVipBuyRecord != null) {
            // The reload button asks again for pageNo, using the same user and page size.
            View view = LayoutInflater.from(rvVipBuyRecord.getContext()).inflate(R.layout.item_nonet_view, rvVipBuyRecord, false);
            TextView textView = view.findViewById(R.id.tv_reload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.getData(pageNo, pageSize, userId);
                }
            });
            mAdapter.setEmptyView(view);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNo moves forward only when the page arrives, so a retry after an error asks for that
        // same page.
        mPresenter.getData(pageNo + 1, pageSize, userId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting both makes the reply replace the adapter data and mDatas instead of appending.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getData(pageNo, pageSize, userId);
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
