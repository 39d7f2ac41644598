/*
 * Lists the user's collected articles and videos in pages of 10, with pageNo always holding the
 * page most recently asked for. onResume, pull-to-refresh and a successful delete reload from page
 * 1, while load-more asks for the next page. onListCollectFeedSuccess either replaces the list or
 * appends to it, depending on pageNo. Edit mode is toggled from the top bar's right text; it shows
 * check boxes, and the delete button sends the checked ids to the presenter. operatorFail undoes a
 * failed load-more so the same page is asked for again.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.FavoriteNewsAdapter;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.contract.MyFavoriteContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.MyFavoritePresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the news and videos the user collected (Me → 我的收藏). A row opens its article or
 * video; "编辑" shows check boxes and a delete button that removes the checked rows from the
 * collection. Missing class of the first commit, written from its callers (MeFragment's route,
 * MyFavoritePresenter, FavoriteNewsAdapter).
 */
@Route(path = "/my/favorite")
public class MyFavoriteActivity extends BaseTopBarActivity implements MyFavoriteContract.View,
        BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /** Item types of FavoriteNewsAdapter: 1 an article (read count), 2 a video (duration). */
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_VIDEO = 2;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_favorite)
    RecyclerView rvFavorite;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Attached in initUi and detached and nulled in onDestroy.
     */
    private MyFavoritePresenter<MyFavoriteActivity> mPresenter;
    private FavoriteNewsAdapter mAdapter;
    /**
     * Read once from the preferences in initUi and sent with every list and delete request.
     */
    private long userId;
    /**
     * 1-based; 1 means the list is being replaced rather than extended.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    /**
     * Copied into every bean, because the adapter draws check boxes from each bean's own flag.
     */
    private boolean editState = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("我的收藏");
        setRightText("编辑");
        rvFavorite.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FavoriteNewsAdapter();
        rvFavorite.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mPresenter = new MyFavoritePresenter<>();
        mPresenter.onAttach(this);
        userId = PreferenceUtils.getInstance(this).getUserId();
    }

    /**
     * Left empty because onResume, which also runs after the first creation, does the first load.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An article or video left uncollected on its own screen is gone when the list shows again.
        pageNo = 1;
        mPresenter.listCollectFeed(userId, "", pageNo, pageSize);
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
    protected void onRightClick(View view) {
        // Every check is cleared on both entering and leaving edit mode, so each edit session
        // starts with nothing selected.
        editState = !editState;
        setRightText(editState ? "完成" : "编辑");
        tvDelete.setVisibility(editState ? View.VISIBLE : View.GONE);
        for (MultiNewsBean bean : mAdapter.getData()) {
            bean.setEditState(editState);
            bean.setCheckedState(false);
        }
        // Needed because the beans were changed in place and the adapter is not told otherwise.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_delete)
    public void onDeleteClick(View view) {
        // Example: rows with ids 12 and 40 checked give "12,40" for the presenter.
        List<String> ids = new ArrayList<>();
        for (MultiNewsBean bean : mAdapter.getData()) {
            if (bean.isCheckedState()) {
                ids.add(String.valueOf(bean.getNewsItem().getId()));
            }
        }
        // With nothing checked, only a toast is shown and no request is sent.
        if (ids.isEmpty()) {
            showToast("请选择要删除的收藏");
            return;
        }
        mPresenter.deleteCollectFeed(TextUtils.join(",", ids), userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiNewsBean bean = mAdapter.getData().get(position);
        // In edit mode a tap toggles the row's check box instead of opening the item.
        if (editState) {
            bean.setCheckedState(!bean.isCheckedState());
            mAdapter.notifyDataSetChanged();
            return;
        }
        Bundle bundle = new Bundle();
        // The whole bean goes under "NEWS"; item type 2 opens the video route and any other type
        // opens the article route.
        bundle.putSerializable("NEWS", bean);
        start(bean.getItemType() == TYPE_VIDEO ? "/video/detail" : "/picture/words/detail", bundle);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        mPresenter.listCollectFeed(userId, "", pageNo, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; operatorFail steps it back if this load fails.
        pageNo++;
        mPresenter.listCollectFeed(userId, "", pageNo, pageSize);
    }

    @Override
    public void onListCollectFeedSuccess(FeedListRsp data) {
        // The same callback answers both refresh and load-more, so both are finished here.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        List<MultiNewsBean> beans = new ArrayList<>();
        if (data.getData() != null && data.getData().getRows() != null) {
            for (FeedListRsp.DataBean.RowsBean row : data.getData().getRows()) {
                // A null or empty videoUrl makes the row an article (1); otherwise it is a video
                // (2).
                MultiNewsBean bean = new MultiNewsBean(TextUtils.isEmpty(row.getVideoUrl()) ? TYPE_NEWS : TYPE_VIDEO, row);
                // Rows that arrive while editing show their check boxes straight away.
                bean.setEditState(editState);
                beans.add(bean);
            }
        }
        if (pageNo == 1) {
            // The empty view is set only on a first page, so it appears when the whole collection
            // is empty.
            mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_view, rvFavorite, false));
            mAdapter.setNewData(beans);
        } else {
            mAdapter.addData(beans);
        }
        // A full page (10 rows) leaves load-more on; 7 rows turn it off. If the last page has
        // exactly 10 rows, the next request returns 0 rows and turns it off then.
        refreshLayout.setEnableLoadMore(beans.size() >= pageSize);
    }

    @Override
    public void onDeleteCollectFeedSuccess(BaseBean rep) {
        showToast("删除成功");
        // The delete button is shown only after onRightClick enters edit mode, so this flip leaves
        // edit mode and clears the checks.
        onRightClick(null);
        pageNo = 1;
        mPresenter.listCollectFeed(userId, "", pageNo, pageSize);
    }

    @Override
    public void operatorFail(String failMsg) {
        // Only a failing load-more is rolled back. Example: asking for page 3 fails, pageNo
        // returns to 2, and the next load-more asks for page 3 again. A failed delete or refresh
        // leaves pageNo as it is.
        if (refreshLayout.getState() == RefreshState.Loading && pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        UiTools.showToast(this, failMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
        mPresenter = null;
    }
}
