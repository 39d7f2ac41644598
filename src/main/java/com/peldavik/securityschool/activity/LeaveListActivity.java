/*
 * Shows the current user's leave applications as a paged list grouped under month headers, with
 * pull-to-refresh, load-more, and navigation to the detail and add screens. Every reload path
 * (onResume, onRefresh, the leave-added event and the reload button) sets mIsFirstLoad to true and
 * pageNo to 1 before asking the presenter, while onLoadMore only increments pageNo. The presenter
 * answers through setData or networkError. Both stop the refresh layout's animations, then either
 * replace or append rows, or fall back to a reload placeholder. Raw rows go to the adapter, and
 * month-labelled wrappers of the same rows go to mDatas, which the header decoration reads.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.LeaveListAdapter;
import com.peldavik.securityschool.bean.LeaveAddEvent;
import com.peldavik.securityschool.bean.LeaveItemBean;
import com.peldavik.securityschool.bean.LeaveListResponseBean;
import com.peldavik.securityschool.contract.LeaveListContract;
import com.peldavik.securityschool.presenter.LeaveListPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.peldavik.securityschool.view.SuspensionDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the router path /leave/list. The activity is the presenter's view and also its
 * own item-click, load-more and refresh listener.
 */
@Route(path = "/leave/list")
public class LeaveListActivity extends BaseTopBarActivity implements LeaveListContract.View, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.rv_leave)
    RecyclerView rvLeave;
    private LeaveListAdapter mAdapter;
    private LeaveListPresenter<LeaveListActivity> mPresenter;
    /**
     * 1-based index of the last requested page. onLoadMore advances it before the request, and
     * networkError steps it back if that request fails.
     */
    int pageNo = 1;
    /**
     * Rows per page. A response shorter than this turns load-more off in setData.
     */
    int pageSize = 10;
    /**
     * Read once in initUi and sent with every page request.
     */
    long userId;
    private static final String TAG = LeaveListActivity.class.getSimpleName();
    private SuspensionDecoration mDecoration;
    /**
     * Month-labelled wrappers of every loaded row, kept in the same order as the adapter's data.
     * The decoration is handed this list.
     */
    private List<LeaveItemBean> mDatas = new ArrayList<>();
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * True while the next response should replace the list rather than extend it. Every reload
     * path sets it, and setData clears it once rows have arrived.
     */
    private boolean mIsFirstLoad = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_leave_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setRightText("申请");
        setTopBarTitle("申请列表");
        rvLeave.setLayoutManager(new LinearLayoutManager(this));
        // The decoration gets mDatas here and again after each load in setData.
        rvLeave.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mDecoration.setColorTitleFont(getResources().getColor(R.color.black444));
        mDecoration.setColorTitleBg(getResources().getColor(R.color.common_bg));

        // Header height of 30dp and header font of 13sp, each converted to pixels for this
        // display.
        mDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 30, this.getResources().getDisplayMetrics()));

        mDecoration.setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP
                , 13, this.getResources().getDisplayMetrics()));

        mAdapter = new LeaveListAdapter();
        rvLeave.setAdapter(mAdapter);
        mPresenter = new LeaveListPresenter();
        mPresenter.onAttach(this);
        userId = PreferenceUtils.getInstance(this).getUserId();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen comes back to the front, for example on
        // returning from the add or detail screens.
        mIsFirstLoad = true;
        pageNo = 1;
        mPresenter.getData(pageNo, pageSize, userId);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View v) {
        start("/leave/add");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's raw response rows, not the wrapped items in mDatas.
        LeaveListResponseBean.DataBean.RowsBean message = mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", message.getId());
        start("/leave/detail", bundle);
    }

    @Override
    public void setData(LeaveListResponseBean leaveListBean) {
        // Both animations are finished, whichever one was running.
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishLoadMore(true);
            refreshLayout.finishRefresh(true);
        }
        // A response without data or rows only stops the animations and leaves the lists, pageNo
        // and mIsFirstLoad unchanged.
        if (leaveListBean != null && leaveListBean.getData() != null && leaveListBean.getData().getRows() != null) {
            //创建数据源
            if (mIsFirstLoad) {
                mDatas.clear();
            }
            Log.e(TAG, "leaveListBean size: " + leaveListBean.getData().getRows().size());
            for (LeaveListResponseBean.DataBean.RowsBean item : leaveListBean.getData().getRows()) {
                // The label is built from the first seven characters of applyTime: a value shaped
                // YYYY-MM-DD becomes YYYY年MM月. An applyTime shorter than seven characters makes
                // substring throw.
                mDatas.add(new LeaveItemBean(item.getApplyTime().substring(0, 7).replace("-", "年") + "月", item));
            }

            mDecoration.setmDatas(mDatas);

            // A first page replaces the adapter data and, when it is empty, also installs the
            // empty placeholder. Later pages are appended instead.
            if (mIsFirstLoad) {
                if (leaveListBean.getData().getRows().size() == 0) {
                    View view = LayoutInflater.from(rvLeave.getContext()).inflate(R.layout.item_empty_view, rvLeave, false);
                    mAdapter.setEmptyView(view);
                }
                mAdapter.setNewData(leaveListBean.getData().getRows());
            } else {
                mAdapter.addData(leaveListBean.getData().getRows());
            }
            pageNo = mIsFirstLoad ? 1 : pageNo;
            // A page shorter than pageSize is taken as the last one. For example, 7 rows with
            // pageSize 10 disables load-more, while 10 rows keeps it on.
            refreshLayout.setEnableLoadMore(leaveListBean.getData().getRows().size() < pageSize ? false : true);
            // This reduces to "rows were returned, or this was already a load-more". An empty
            // first page therefore leaves mIsFirstLoad true, and the next response still replaces
            // the list.
            if (leaveListBean.getData().getRows().size() > 0 || leaveListBean.getData().getRows().size() <= 0 && !mIsFirstLoad) {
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
        // A failed load-more undoes onLoadMore's increment, so the next attempt asks for the same
        // page again. For example, if page 3 fails, pageNo goes back to 2.
        if (!mIsFirstLoad && pageNo > 1) {
            pageNo = pageNo - 1;
        }
        if (rvLeave != null) {
            // The no-network layout becomes the adapter's empty view. Its reload text restarts
            // from page one, exactly like a pull-to-refresh.
            View view = LayoutInflater.from(rvLeave.getContext()).inflate(R.layout.item_nonet_view, rvLeave, false);
            TextView textView = view.findViewById(R.id.tv_reload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsFirstLoad = true;
                    pageNo = 1;
                    mPresenter.getData(pageNo, pageSize, userId);
                }
            });
            mAdapter.setEmptyView(view);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registers for leave-added events. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LeaveAddEvent leaveAddEvent) {
        mIsFirstLoad = true;
        pageNo = 1;
        mPresenter.getData(pageNo, pageSize, userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches the presenter and drops the reference.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNo is advanced before the request. While mIsFirstLoad is false, setData appends the
        // result, and networkError rolls the number back if the request fails.
        pageNo = pageNo + 1;
        mPresenter.getData(pageNo, pageSize, userId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mIsFirstLoad = true;
        pageNo = 1;
        mPresenter.getData(pageNo, pageSize, userId);

    }
}
