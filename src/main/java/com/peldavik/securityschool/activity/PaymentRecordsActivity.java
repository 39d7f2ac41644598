/*
 * Shows the user's payment history as a paged list with pull-to-refresh and load-more. initUi
 * reads the user id, sets up the adapter and requests page 1; onRefresh and the reload button
 * reset pageNo to 1 and mIsFirstLoad to true, while onLoadMore advances pageNo. The presenter
 * answers through setData, which appends rows and decides whether more pages remain, or through
 * networkError, which swaps in a reload view.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.PaymentRecordsAdapter;
import com.peldavik.securityschool.bean.PaymentRecordsRsp;
import com.peldavik.securityschool.contract.PaymentRecordsContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.PaymentRecordsPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Route(path = "/pay/records")
public class PaymentRecordsActivity extends BaseTopBarActivity implements OnLoadMoreListener, OnRefreshListener,PaymentRecordsContract.View {

    PaymentRecordsAdapter mAdapter;
    PaymentRecordsPresenter<PaymentRecordsActivity> mPresenter;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycleview)
    RecyclerView rvCommunity;
    //是否第一次加载
    private boolean mIsFirstLoad = true;
    /**
     * One-based page index sent to the presenter; pages hold pageSize (10) rows.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Read once in initUi and reused for every page request.
     */
    long userId ;

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_records;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("缴费记录");
        userId = PreferenceUtils.getInstance(this).getUserId();

        rvCommunity.setLayoutManager(new LinearLayoutManager(this));
        rvCommunity.addItemDecoration(new LinearDividerItemDecoration(this, 15, 15));
        mAdapter = new PaymentRecordsAdapter();
        rvCommunity.setAdapter(mAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        mPresenter = new PaymentRecordsPresenter<>();
        mPresenter.onAttach(this);
        // The first page is requested as soon as the views and presenter are ready.
        mPresenter.getData(pageNo,pageSize,userId);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request, so the next page is asked for.
        pageNo++;
        mPresenter.getData(pageNo,pageSize,userId);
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
    public void setData(PaymentRecordsRsp bean) {

        if (refreshLayout != null) {
            // Both indicators are finished because one response may answer either a refresh or a
            // load-more.
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }

        // On an empty response the empty view is shown only during a first load; an empty later
        // page leaves the rows already shown.
        if ( bean == null || bean.getData() == null || AndroidUtils.isEmpty(bean.getData().getRows())  ) {
            if (mIsFirstLoad) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_empty_view, rvCommunity, false);
                mAdapter.setEmptyView(view);
                mAdapter.setNewData(null);
            }
            return;
        }
        mAdapter.addData(bean.getData().getRows());
        // During a first load pageNo is held at 1.
        pageNo = mIsFirstLoad ? 1 : pageNo;
        refreshLayout.setEnableRefresh(true);
        // Load-more stays enabled while the total exceeds pageNo times pageSize: with 25 rows,
        // page 2 gives 20 and keeps it on, page 3 gives 30 and turns it off.
        refreshLayout.setEnableLoadMore(bean.getData().getTotal() <= pageNo *pageSize? false : true);
        //若是首次加载返回有数据，则isFirstLoad为false;
        if (bean.getData().getRows().size() > 0|| bean.getData().getRows().size() <=0 && !mIsFirstLoad){
            mIsFirstLoad =false;
        }

    }

    @Override
    public void networkError() {
        super.networkError();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            // After a network error both gestures are disabled, so only the reload button can
            // fetch again.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
        if (rvCommunity != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_nonet_view, rvCommunity, false);
            view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Reload starts over from page 1 as a first load.
                    mIsFirstLoad =true;
                    pageNo = 1;
                    mPresenter.getData(pageNo,pageSize,userId);
                }
            });
            mAdapter.setEmptyView(view);
            mAdapter.setNewData(null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh restarts from page 1 and counts as a first load for the empty view.
        mIsFirstLoad =true;
        pageNo = 1;
        mPresenter.getData(pageNo,pageSize,userId);
    }
}
