/*
 * Shows the school notice list in pages of 10 for the id stored in preferences, requested with
 * "PARENT". initUi attaches the presenter and reads the id. onResume and pull-to-refresh restart
 * at page 1, load-more advances pageNo, and setData replaces or appends rows depending on
 * mIsFirstLoad. A tap opens the notice's web page by id, and a failed request rolls the page back
 * and shows a reload view.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.CommunityAdapter;
import com.peldavik.securityschool.bean.NoticesBean;
import com.peldavik.securityschool.contract.NoticesContract;
import com.peldavik.securityschool.presenter.NoticesPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 功能描述：学校通知
 */
@Route(path = "/school/notice")
public class SchoolNoticeActivity extends BaseTopBarActivity implements NoticesContract.View,
        BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener{

    private NoticesPresenter<SchoolNoticeActivity> mPresenter;
    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private CommunityAdapter mAdapter;

    /**
     * True while the next result should replace the list rather than append.
     */
    private boolean mIsFirstLoad = true;
    int pageNo = 1;
    int pageSize = 10;
    long schoolId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_community_notice;
    }

    @Override
    public void openActivityOnTokenExpire() {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.school_notice);
        rvCommunity.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommunityAdapter();
        rvCommunity.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        mPresenter = new NoticesPresenter<>();
        mPresenter.onAttach(this);
        // Read once here; the request in onResume depends on both this id and the presenter
        // attached above.
        schoolId = PreferenceUtils.getInstance(this).getSocialId();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * Reloads page 1 each time the screen comes to the foreground, including on return from a
     * notice page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getData(pageNo, pageSize, schoolId, "PARENT");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRightClick(View v) {

    }

    @Override
    public void setData(NoticesBean noticesBean) {
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }

        // A null data object leaves the list untouched; only the loading indicators are finished.
        if (noticesBean.getData() != null) {
            if (mIsFirstLoad) {
                // A first page with no rows shows the empty view; setNewData then replaces any
                // earlier rows.
                if (noticesBean.getData().getRows().size() == 0) {
                    View emptyView = LayoutInflater.from(rvCommunity.getContext()).inflate(R.layout.item_empty_view, rvCommunity, false);
                    mAdapter.setEmptyView(emptyView);
                }
                mAdapter.setNewData(noticesBean.getData().getRows());
            } else {
                mAdapter.addData(noticesBean.getData().getRows());
            }

            pageNo = mIsFirstLoad ? 1 : pageNo;
            // Load-more stays on only when the page came back full: 10 rows keeps it on, while 7
            // rows means the last page was reached. When the total is an exact multiple of 10, one
            // more request returning 0 rows is needed to turn it off.
            refreshLayout.setEnableLoadMore(noticesBean.getData().getRows().size() >= pageSize);
            // Clears the first-load flag once rows arrive or a later page returns, so following
            // pages append.
            if (noticesBean.getData().getRows().size() > 0 || (noticesBean.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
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
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again; page 1 is never decremented.
        if (pageNo > 1) {
            pageNo--;
        }
        if (rvCommunity != null) {
            View emptyView = LayoutInflater.from(rvCommunity.getContext()).inflate(R.layout.item_nonet_view, rvCommunity, false);
            TextView textView = emptyView.findViewById(R.id.tv_reload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload uses the current pageNo. After a failed load-more, that value is
                    // back on the last page that loaded.
                    mPresenter.getData(pageNo, pageSize, schoolId, "PARENT");
                }
            });
            mAdapter.setEmptyView(emptyView);
        }
    }



    /**
     * Opens the notice detail route, passing the tapped row's id under "id".
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NoticesBean.DataBean.RowsBean bean = (NoticesBean.DataBean.RowsBean) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("id", bean.getId());
        start("/web/h5/notice", bundle);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNo++;
        mPresenter.getData(pageNo, pageSize, schoolId, "PARENT");
    }

    /**
     * Resets to page 1 and marks the next result as a replacement.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getData(pageNo, pageSize, schoolId, "PARENT");
    }

}
