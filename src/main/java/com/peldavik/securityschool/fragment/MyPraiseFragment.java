/*
 * Lists forum posts from the user's praise history in pages, with pull-to-refresh and load-more,
 * and opens a post's detail page unless the post is marked deleted. Requests go through
 * MyPraisePresenter.getPraise, which answers through setDataPraise or networkError. The fields
 * pageNo, mIsFirstLoad and mLastLoadFailed are shared by those callbacks and by onLoadMore, so a
 * failed page is requested again instead of skipped. A DeleteForumEvent posted anywhere reloads
 * page one.
 */
package com.peldavik.securityschool.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.MyPraiseAdapter;
import com.peldavik.securityschool.bean.DeleteForumEvent;
import com.peldavik.securityschool.bean.MyForumPraiseResponseBean;
import com.peldavik.securityschool.contract.MyPraiseContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.MyPraisePresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for row taps, refresh and load-more, and is also the view the
 * presenter reports back to.
 */
public class MyPraiseFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, MyPraiseContract.View, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    static final long DURATION = 500;
    /**
     * True means the next successful reply replaces the list instead of appending.
     */
    private boolean mIsFirstLoad = true;
    /**
     * networkError sets this and setDataPraise clears it; only onLoadMore reads it, to decide
     * whether to advance the page.
     */
    private boolean mLastLoadFailed = false;
    private MyPraiseAdapter mAdapter;
    long mCurrentTime = 0;
    /**
     * One-based page index sent with each getPraise call.
     */
    int pageNo = 1;
    int pageSize = 10;
    private MyPraisePresenter<MyPraiseFragment> mPresenter;
    /**
     * Read once from preferences in initUi before the first request.
     */
    long userId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community_notice;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void initUi(Bundle savedInstanceState) {
        rvCommunity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCommunity.addItemDecoration(new LinearDividerItemDecoration(getContext(), 15, 15));
        mAdapter = new MyPraiseAdapter(new ArrayList<>());
        rvCommunity.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseActivity()));
        refreshLayout.setEnableLoadMore(true);
        mPresenter = new MyPraisePresenter<>();
        mPresenter.onAttach(this);
        userId = PreferenceUtils.getInstance(getContext()).getUserId();
        // The first request is sent here, because initData does nothing in this fragment.
        mPresenter.getPraise(pageNo, pageSize, userId);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void setUp(View view) {

    }

    @Override
    protected void initData() {
    }


    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(AndroidUtils.checkNotNull(mPresenter)){
            mPresenter.onDetach();
            mPresenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * mLastLoadFailed is left as it is; the next reply sets or clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteForumEvent deleteForumEvent) {
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getPraise(pageNo, pageSize, userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyForumPraiseResponseBean.DataBean.RowsBean bean = (MyForumPraiseResponseBean.DataBean.RowsBean) adapter.getData().get(position);
        // Deleted posts stay in the list, but tapping one only shows a toast.
        if (bean.isDeleted()) {
            UiTools.showToast(getContext(), "该帖子已被删除,请浏览其他内容");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("forumId", bean.getId());
            start("/forum/detail", bundle);
        }
    }

    @Override
    public void setDataPraise(MyForumPraiseResponseBean message) {
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        // This is cleared before the null checks, so any successful reply, even one without rows,
        // lets the next load-more advance the page.
        mLastLoadFailed = false;
        if (message.getData() != null && message.getData().getRows() != null) {
            for (int i = 0; i < message.getData().getRows().size(); i++) {
                MyForumPraiseResponseBean.DataBean.RowsBean item = message.getData().getRows().get(i);
                // Here images is a single string, and any non-empty value gives type 0.
                if (item.getImages() != null && !TextUtils.isEmpty(item.getImages())) {
                    item.setItemType(0);
                } else {
                    item.setItemType(1);
                }
            }
            // setNewData replaces the rows on a fresh load; the empty view is attached only when
            // the page has no rows.
            if (mIsFirstLoad) {
                if (message.getData().getRows().size() == 0) {
                    View view = LayoutInflater.from(rvCommunity.getContext()).inflate(R.layout.item_empty_view, rvCommunity, false);
                    mAdapter.setEmptyView(view);
                }
                mAdapter.setNewData(message.getData().getRows());
            } else {
                mAdapter.addData(message.getData().getRows());
            }
            // A fresh load pins pageNo to 1; appends keep the current value.
            pageNo = mIsFirstLoad ? 1 : pageNo;
            // A page shorter than pageSize disables load-more: 4 rows with pageSize 10 ends
            // paging.
            refreshLayout.setEnableLoadMore(message.getData().getRows().size() < pageSize ? false : true);
            // An empty first page keeps mIsFirstLoad true, so the next reply still replaces the
            // list.
            if (message.getData().getRows().size() > 0 || (message.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
                mIsFirstLoad = false;
            }
        }
    }

    @Override
    public void networkError() {
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            // Both animations are stopped as failed because the view cannot tell which request
            // failed.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        mLastLoadFailed = true;
        //加载数据出错
        if (rvCommunity != null) {
            View view = LayoutInflater.from(rvCommunity.getContext()).inflate(R.layout.item_nonet_view, rvCommunity, false);
            TextView textView = view.findViewById(R.id.tv_reload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Retry asks for the current pageNo without resetting the fields. If the first
                    // load fails, page 1 is requested again and replaces the list; if a load-more
                    // to page 3 fails, page 3 is requested again and appended.
                    mPresenter.getPraise(pageNo, pageSize, userId);
                }
            });
            mAdapter.setEmptyView(view);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh goes back to page one as a fresh load; mLastLoadFailed is cleared only when the
        // reply succeeds.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getPraise(pageNo, pageSize, userId);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is raised before the request; after a failed request the same page is asked for again.
        if (!mLastLoadFailed) {
            pageNo++;
        }
        // Example: page 2 has loaded, load-more raises pageNo to 3 and fails, and the next
        // load-more requests 3 again.
        mPresenter.getPraise(pageNo, pageSize, userId);
    }
}
