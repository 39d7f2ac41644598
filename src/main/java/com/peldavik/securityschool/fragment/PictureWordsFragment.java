/*
 * Shows a paged news feed in a pull-to-refresh list and mixes in at most one ad. The list is first
 * filled from a cached JSON copy of the last first page for the current school. It is replaced
 * once loadingData runs; that first request is fired by whichever comes first of the refresh
 * broadcast, becoming visible or onResume, and isInit guards it. The presenter reports back
 * through onGetFeedListSuccess, networkError or onGetFeedListFail. A first page rebuilds and
 * re-caches the list, and later pages are appended. Read-count events from EventBus bump the shown
 * count of one row in place.
 */
package com.peldavik.securityschool.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.utils.ACache;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.adapter.PictureWordsAdapter;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.bean.ForumAdBean;
import com.peldavik.securityschool.bean.IncreaseNewsReadCountEvent;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.contract.PictureWordsContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.PictureWordsPresenter;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.securityschool.utils.ForumAdManager;
import com.peldavik.securityschool.view.MyRefreshHeader;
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

public class PictureWordsFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        PictureWordsContract.View, OnRefreshListener, OnLoadMoreListener {

    public static PictureWordsFragment newInstance() {
        PictureWordsFragment fragment = new PictureWordsFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_picture_words;
    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    private static final String TAG = PictureWordsFragment.class.getSimpleName();
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    Unbinder unbinder;
    private PictureWordsAdapter mAdapter;

    /**
     * Id of the last ad inserted, passed to ForumAdManager when the next ad is picked; -1 before
     * any ad has been shown.
     */
    private long forumAdId = -1;
    private ACache mCache;
    private String mFeedJson;
    /**
     * Set in initUi and cleared in onDestroy; every request path checks it for null first.
     */
    private PictureWordsPresenter<PictureWordsFragment> mPresenter;
    long userId;
    /**
     * Page of the last request, starting at 1; onLoadMore raises it before sending, and
     * networkError lowers it again.
     */
    int pageNo = 1;
    /**
     * School id used by the last request; MyReceiver compares it with the stored id to reload
     * after a switch.
     */
    long schoolId;
    int pageSize = 10;
    public static final int UPDATE_DISPLAY_COUNT = 1011;
    /**
     * While true, the next successful result replaces the list and the cache instead of being
     * appended.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Suffix of the cache key; the full key is the school id followed by this text, so each school
     * keeps its own first page.
     */
    private String CACHE_KEY = "PICTURE_WORDS";
    /**
     * Set once a first load has been started, so the broadcast, the visibility hint and onResume
     * start it only once between them.
     */
    private boolean isInit = false;

    MyReceiver myReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the subscriber method is
        // onIncreaseDisplayCountEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The receiver is registered each time the view is created and is unregistered in
        // onDestroy.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.hmf.securityschool.intent.REFRESH_PICTURE_WORDS");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(getContext(), 16, 16));
        mAdapter = new PictureWordsAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);

        smartRefreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));
        smartRefreshLayout.setEnableLoadMore(true);

        // 创建Presenter
        mPresenter = new PictureWordsPresenter<>();
        // 关联view
        mPresenter.onAttach(this);
        // Read only here and reused by every later request.
        userId = PreferenceUtils.getInstance(getContext()).getUserId();
        mCache = ACache.get(getContext());
        // This local id shadows the field, so reading the cache does not change the id that
        // MyReceiver compares against.
        long schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mFeedJson = mCache.getAsString(schoolId + CACHE_KEY);
        // The cached copy is shown at once, before any network result arrives.
        if (mFeedJson != null && !TextUtils.isEmpty(mFeedJson)) {
            FeedListRsp bean = new Gson().fromJson(mFeedJson, FeedListRsp.class);
            //图文
            getMulitiData(bean);
        }
    }

    /**
     * Rebuilds the whole list and replaces the adapter data. Type Constants.ITEM_NEWS_PHOTO_0 has
     * no image, _1 one image, _3 several, and 3 is an ad.
     */
    private void getMulitiData(FeedListRsp bean) {
        List<MultiNewsBean> dataList = new ArrayList<>();
        if (bean != null && bean.getData() != null && !AndroidUtils.checkListNull(bean.getData().getRows())) {
            // Image count selects the row type; any count other than 0 or 1 falls into the
            // multi-image type.
            for (FeedListRsp.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                if (rowsBean.getImgCount() == 0) {//无图
                    dataList.add(new MultiNewsBean(Constants.ITEM_NEWS_PHOTO_0, rowsBean));
                } else if (1 == rowsBean.getImgCount()) {//一图
                    dataList.add(new MultiNewsBean(Constants.ITEM_NEWS_PHOTO_1, rowsBean));
                } else {//多图
                    dataList.add(new MultiNewsBean(Constants.ITEM_NEWS_PHOTO_3, rowsBean));
                }
            }
            // The ad is inserted at index 4, right after the fourth article; with 10 rows it
            // becomes the fifth of 11 entries. Below 4 rows no ad is added.
            if (bean.getData().getRows().size() >= 4) {//内容至少4条才添加广告
                ForumAdBean.ForumAdItem forumAdItem = ForumAdManager.getInstance().getShowForumAd(forumAdId, "NEWS");//获取图文资讯的广告
                if (forumAdItem != null) {
                    forumAdId = forumAdItem.getId();
                    dataList.add(4, new MultiNewsBean(3, forumAdItem.getId(),
                            forumAdItem.getTitle(), forumAdItem.getNickName(), forumAdItem.getImageList().get(0), "", forumAdItem.getLinkUrl()));
                }
            }
        } else {
            // When the data is null or has no rows, the empty view is set and the adapter receives
            // an empty list.
            View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_empty_view, recyclerView, false);
            mAdapter.setEmptyView(view);
        }
        mAdapter.setNewData(dataList);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getBaseActivity()));
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setUp(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the receiver, the EventBus registration and the presenter; nulling mPresenter
        // turns later load and refresh callbacks into no-ops.
        if (myReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        EventBus.getDefault().unregister(this);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Closing an ad records the time against its id in ForumAdManager, then drops that row
            // from the current list.
            case R.id.iv_ad_close:
                MultiNewsBean forumsBean = mAdapter.getData().get(position);
                ForumAdManager.getInstance().setCloseTime(forumsBean.getAdId());
                mAdapter.getData().remove(position);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiNewsBean bean = (MultiNewsBean) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // Type 3 rows are the ads built in getMulitiData and open their link in the web route;
        // other rows open the detail route with the row and its adapter index.
        if (bean.getItemType() == 3) {
            bundle.putString("url", bean.getAdJumpUrl());
            start("/web/h5", bundle);
        } else {
            bundle.putSerializable("NEWS", bean);
            bundle.putInt("LIST_POSITION", position);
            start("/picture/words/detail", bundle);
        }
    }

    @Override
    public void onGetFeedListSuccess(FeedListRsp bean) {
        // Both indicators are finished because this callback serves refresh and load-more alike.
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.finishLoadMore(true);
        }
        if (bean != null && bean.getData() != null && !AndroidUtils.checkListNull(bean.getData().getRows())) {
            // On a first page, the list is rebuilt with the ad, and the response JSON is stored
            // under the current school's key for initUi to read next time.
            if (mIsFirstLoad) {
                getMulitiData(bean);
                mFeedJson = new Gson().toJson(bean);
                long schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
                mCache.put(schoolId + CACHE_KEY, mFeedJson);
            } else {
                // Later pages are classified the same way but appended, with no ad.
                List<MultiNewsBean> dataList = new ArrayList<>();
                for (FeedListRsp.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                    if (rowsBean.getImgCount() == 0) {//无图
                        dataList.add(new MultiNewsBean(Constants.ITEM_NEWS_PHOTO_0, rowsBean));
                    } else if (1 == rowsBean.getImgCount()) {//一图
                        dataList.add(new MultiNewsBean(Constants.ITEM_NEWS_PHOTO_1, rowsBean));
                    } else {//多图
                        dataList.add(new MultiNewsBean(Constants.ITEM_NEWS_PHOTO_3, rowsBean));
                    }
                }
                mAdapter.addData(dataList);
            }
            pageNo = mIsFirstLoad ? 1 : pageNo;
            // Load-more stays enabled only after a full page; for example, 7 rows against a
            // pageSize of 10 turns it off.
            smartRefreshLayout.setEnableLoadMore((bean.getData().getRows().size() < pageSize) ? false : true);
            // This branch only runs with at least one row, so the flag is always cleared here and
            // later results are appended.
            if (bean.getData().getRows().size() > 0 || (bean.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
                mIsFirstLoad = false;
            }
        } else {
            // An empty first page clears the list and shows the empty view; an empty later page
            // leaves the list as it is.
            if (mIsFirstLoad) {
                View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_empty_view, recyclerView, false);
                mAdapter.setEmptyView(view);
                mAdapter.setNewData(null);
            }
        }
    }

    @Override
    public void networkError() {
        super.networkError();
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page.
        // Example: page 3 fails, pageNo goes back to 2, and the retry sends 3 again.
        if (pageNo > 1) {
            pageNo--;
        }
        if (recyclerView != null && recyclerView.getContext() != null) {
            // A no-network view whose reload button restarts from page 1 through loadingData.
            View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_nonet_view, recyclerView, false);
            view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    loadingData();
                }
            });
            mAdapter.setEmptyView(view);
        } else {
            super.networkError();
        }
    }

    @Override
    public void onGetFeedListFail(String msg) {
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
        // Any failure, on the first page or a later one, empties the list and shows the empty
        // view.
        if (recyclerView != null && mAdapter != null) {
            View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_empty_view, recyclerView, false);
            mAdapter.setEmptyView(view);
            mAdapter.setNewData(null);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            // Incremented before the request is sent; networkError steps it back if the call
            // fails.
            pageNo++;
            schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
            mPresenter.getFeedList("NEWS", "", pageNo, pageSize, schoolId, userId);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            pageNo = 1;
            // Works like loadingData: it requests page 1, and the result replaces and re-caches
            // the list.
            mIsFirstLoad = true;
            schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
            mPresenter.getFeedList("NEWS", "", pageNo, pageSize, schoolId, userId);
        }
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This is the same action that NewsFragment sends when it becomes visible.
            if ("cn.hmf.securityschool.intent.REFRESH_PICTURE_WORDS".equals(action)) {
                Log.i(TAG, "onReceive: " + "REFRESH_PICTURE_WORDS");
                // The first broadcast triggers a load, and so does one after the school changed.
                if (!isInit || schoolId != PreferenceUtils.getInstance(getContext()).getSocialId()) {
                    loadingData();
                    isInit = true;
                }
            }
        }
    }

    /**
     * 加载数据
     */
    protected void loadingData() {
        Log.e(TAG, "PictureWordsFragment loadingData");
        if (mPresenter != null) {
            // Resets paging and the school id, so the reply is handled as a fresh first page.
            pageNo = 1;
            mIsFirstLoad = true;
            schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
            mPresenter.getFeedList("NEWS", "", pageNo, pageSize, schoolId, userId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "PictureWordsFragment isVisibleToUser:" + isVisibleToUser);
        // The host is cast to MainActivity; while getActivity returns null nothing runs, and the
        // current pager item is only logged.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            int checkPosition = mainActivity.getViewPagerCurrentItem();
            Log.e(TAG, "ViewPager checkPosition:" + checkPosition);
            if (isVisibleToUser) {
                if (!isInit) {
                    loadingData();
                    isInit = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "PictureWordsFragment onResume");
        // A third path to the one-time first load; whichever of broadcast, visibility and resume
        // comes first performs it.
        if (!isInit) {
            loadingData();
            isInit = true;
        }
    }

    /**
     * Runs on the main thread. It ignores positions outside the current list and rows without a
     * news item, then bumps the count and rebinds only that row with the UPDATE_DISPLAY_COUNT
     * payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncreaseDisplayCountEvent(IncreaseNewsReadCountEvent event) {
        if (mAdapter != null && !AndroidUtils.isEmpty(mAdapter.getData())
                && event.getPosition() >= 0 && event.getPosition() < mAdapter.getData().size()) {
            MultiNewsBean newsBean = mAdapter.getData().get(event.getPosition());
            if (newsBean != null && newsBean.getNewsItem() != null) {
                int displayCount = newsBean.getNewsItem().getDisplayCount();
                newsBean.getNewsItem().setDisplayCount(displayCount + 1);
                mAdapter.notifyItemChanged(event.getPosition(), UPDATE_DISPLAY_COUNT);
            }
        }
    }
}
