/*
 * Shows a paged list of forum posts for the social id stored in preferences. At setup it displays
 * the last first page cached as JSON under that id, then reloads from ForumPresenter, whose
 * results come back through setData, networkError and operatorfail. Page 1 replaces the list, may
 * insert one ad at the fifth slot and refreshes the cache; later pages are appended. Collect and
 * like taps update counts locally before the presenter call. A broadcast, two EventBus events and
 * pull-to-refresh reload page 1, and CommunityForumEvent patches single rows by position.
 */
package com.peldavik.securityschool.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseLazyFragment;
import com.peldavik.common.utils.ACache;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.ForumAdapter;
import com.peldavik.securityschool.bean.CommunityForumEvent;
import com.peldavik.securityschool.bean.DeleteForumEvent;
import com.peldavik.securityschool.bean.ForumAdBean;
import com.peldavik.securityschool.bean.ForumBean;
import com.peldavik.securityschool.bean.MulitiForumBean;
import com.peldavik.securityschool.contract.ForumContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.ForumPresenter;
import com.peldavik.securityschool.utils.ForumAdManager;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, ForumContract.View, OnRefreshListener, OnLoadMoreListener  {

    /**
     * Minimum gap in milliseconds between handled collect or like taps.
     */
    static final long DURATION = 500L;
    /**
     * Set on every collect or like tap, including ignored ones, so steady tapping keeps extending
     * the wait: a tap at 1000 is handled, one at 1300 is ignored but moves the mark, and the next
     * tap is handled only at 1800 or later.
     */
    long mCurrentTime = 0L;
    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    private ForumAdapter mAdapter;
    boolean mine = false;
    /**
     * One-based page index. onLoadMore raises it before requesting, and networkError lowers it
     * again when a load more fails.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * True means the next setData replaces the list and rewrites the cache. False means it
     * appends.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Id of the last ad inserted, -1 until one is shown. It is passed back to ForumAdManager on
     * the next page-1 build.
     */
    long forumAdId = -1;
    private ACache mCache;
    private String mforumJson;//帖子列表Json数据
    /**
     * Refreshed from preferences before every request. initUi and setData read the id into locals
     * of the same name instead.
     */
    long schoolId;
    long userId;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ForumPresenter<SchoolFragment> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_community_forum;
    }


    /**
     * Registered on the application context in initUi and unregistered there in onDestroy.
     */
    private SchoolForumReceiver myReceiver ;
    @Override
    public void onDestroy() {
        // Undoes the EventBus registration from onCreate and detaches the presenter so later
        // callbacks are not delivered to a destroyed view.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myReceiver != null) {
            App.getInstance().unregisterReceiver(myReceiver);
        }
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void requestFailed() {

    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void exit() {

    }


    /**
     * Reloads page 1 when the matching broadcast action arrives.
     */
    private class SchoolForumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("cn.hmf.securityschool.intent.REFRESH_SCHOOL_LIST".equals(action)){
                loadingData();
            }
        }
    }


    /**
     * The presenter is attached here before any request can run, so loadingData, onRefresh and
     * onLoadMore rely on initUi having run first.
     */
    @RequiresApi(api = 19)
    @Override
    protected void initUi(Bundle savedInstanceState) {
        //注册接收者
        myReceiver = new SchoolForumReceiver();
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.hmf.securityschool.intent.REFRESH_SCHOOL_LIST");//添加接收广播类型

        App.getInstance().registerReceiver(myReceiver, intentFilter);

        rvCommunity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCommunity.addItemDecoration(new
                LinearDividerItemDecoration(getContext(), 15, 15));
        mAdapter = new ForumAdapter(new ArrayList<MulitiForumBean>());
        rvCommunity.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));
        refreshLayout.setEnableLoadMore(true);
        mPresenter = new ForumPresenter<>();
        mPresenter.onAttach(this);

        userId = PreferenceUtils.getInstance(getContext()).getUserId();
        //获取缓存数据
        mCache = ACache.get(getContext());

        long schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        // The cache key is the social id as a string, the same key setData writes after each fresh
        // page 1.
        mforumJson = mCache.getAsString(String.valueOf(schoolId));

        // Only a non-empty cached string is parsed. The cached list is shown without touching
        // mIsFirstLoad, so the first server page still replaces it.
        if (mforumJson != null && !TextUtils.isEmpty(mforumJson)) {
            ForumBean message = new Gson().fromJson(mforumJson, ForumBean.class);
            getMulitiData(message);
        }
    }

    /**
     * 数据封装
     *
     * @param message
     */
    private void getMulitiData(ForumBean message) {
        // Builds rows of item type 3 from the server rows and replaces the adapter data. A null
        // message leaves the adapter unchanged.
        List<MulitiForumBean> dataList = new ArrayList<>();
        if (message != null) {
            for (ForumBean.DataBean.RowsBeanX rowsBeanX : message.getData().getRows()) {
                dataList.add(new MulitiForumBean(rowsBeanX.getCollectCount(), rowsBeanX.isCollectFlag(),
                        rowsBeanX.getCommentCount(), rowsBeanX.getComments(), rowsBeanX.getContent(),
                        rowsBeanX.getId(), rowsBeanX.isDeleted(), rowsBeanX.getPortrait(), rowsBeanX.getPostTime(),
                        rowsBeanX.getThumbUpCount(), rowsBeanX.isThumbUpFlag(), rowsBeanX.getUserId(), rowsBeanX.getUserName(),
                        rowsBeanX.getImages(), 3, rowsBeanX.isTopped(),rowsBeanX.getUserType(),rowsBeanX.getFirstImageHeight(),
                        rowsBeanX.getFirstImageWidth()));
            }
            // Index 4 is valid only when the list has at least four entries. With exactly four
            // rows the ad is appended at the end. With ten rows it becomes the fifth entry and
            // shifts the rest down by one.
            if (message.getData().getRows().size() >= 4)

            {
                ForumAdBean.ForumAdItem forumAdItem = ForumAdManager.getInstance().getShowForumAd(forumAdId, "FORUM");
                if (forumAdItem != null) {
                    forumAdId = forumAdItem.getId();
                    List<String> imgList = new ArrayList<>();
                    // Only the ad's first image is carried into the row.
                    imgList.add(forumAdItem.getImageList().get(0));
                    // Item type 4 marks the ad row, and onItemClick uses that type to open its
                    // link.
                    dataList.add(
                            4,
                            new MulitiForumBean(forumAdItem.getContent(), forumAdItem.getPortrait(), forumAdItem.getId(),
                                    forumAdItem.getNickName(), imgList, 4, forumAdItem.getLinkUrl()));
                }
            }

            mAdapter.setNewData(dataList);
        }
    }

    @Override
    protected void setListener() {
        // Taps are routed to onItemClick and onItemChildClick, pull-down to onRefresh and pull-up
        // to onLoadMore.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseActivity()));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setUp(View view) {

    }

    /**
     * Starts over at page 1 in replace mode. The social id is read again, so a changed preference
     * takes effect on the next request.
     */
    @Override
    protected void loadingData() {

        pageNo = 1;
        mIsFirstLoad = true;

        schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mPresenter.getData(mine, pageNo, pageSize, schoolId,userId);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The flags are read before any toggle, so the branches below act on the state the user
        // saw.
        MulitiForumBean dataBean = (MulitiForumBean) adapter.getData().get(position);
        String forumId = dataBean.getId();
        boolean isCollect = dataBean.isCollectFlag();
        boolean isPraise = dataBean.isThumbUpFlag();

        switch (view.getId()) {
            // Hands the row's getUserId value to ForumAdManager.setCloseTime, then drops the row
            // from the list.
            case R.id.iv_ad_close:
                MulitiForumBean forumsBean = mAdapter.getData().get(position);
                ForumAdManager.getInstance().setCloseTime(forumsBean.getUserId());
                mAdapter.getData().remove(position);
                mAdapter.notifyDataSetChanged();
                break;
            // Collect and like share mCurrentTime, so a tap on either one blocks both for
            // DURATION.
            case R.id.ll_collection: //收藏
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    forumsBean = mAdapter.getData().get(position);
                    // Flag and count change before the presenter replies. A collected post with
                    // count 5 shows 4 and uncollected at once.
                    forumsBean.setCollectFlag(!isCollect);
                    if (isCollect) {
                        mPresenter.getCollectCancel(forumId, userId, position);
                        forumsBean.setCollectCount(forumsBean.getCollectCount() - 1);
                    } else {
                        mPresenter.getCollect(forumId, userId, position);
                        forumsBean.setCollectCount(forumsBean.getCollectCount() + 1);
                    }

                    mAdapter.notifyDataSetChanged();
                }

                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.ll_praise: //点赞
                // Same optimistic toggle as collect, applied to the thumb-up flag and count.
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    forumsBean = mAdapter.getData().get(position);
                    forumsBean.setThumbUpFlag(!isPraise);
                    if (isPraise) {
                        mPresenter.getPraiseCancel(forumId, userId, position);
                        forumsBean.setThumbUpCount(forumsBean.getThumbUpCount() - 1);
                    } else {
                        mPresenter.getPraise(forumId, userId, position);
                        forumsBean.setThumbUpCount(forumsBean.getThumbUpCount() + 1);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                mCurrentTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //Item点击事件
        MulitiForumBean bean = (MulitiForumBean) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // Ad rows open their link in the web route. Post rows open the detail route with the post
        // id and the list position.
        if (bean.getItemType() == 4) {
            bundle.putString("url", bean.getUrl());
            start("/web/h5", bundle);
        } else {
            bundle.putString("forumId", bean.getId());
            bundle.putInt("position", position);
            start("/forum/detail", bundle);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the UI exists, so events can arrive as soon as the fragment is
        // created. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteForumEvent deleteForumEvent) {
        // A deleted post may sit anywhere in the loaded pages, so the whole list restarts from
        // page 1.
        loadingData();
    }


    @Override
    public void setData(ForumBean message) {
        // Both indicators are closed first, whichever request this answers, even when the data
        // turns out to be null.
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }

        if (message == null || message.getData() == null) {
            return;
        }

        // Page 1 goes through getMulitiData, so it may get an ad. It is also serialized and stored
        // under the current social id for the next start.
        if (mIsFirstLoad) {
            if (message.getData().getRows().size() == 0) {
                View view = LayoutInflater.from(rvCommunity.getContext()).inflate(
                        R.layout.item_empty_view, rvCommunity, false);
                mAdapter.setEmptyView(view);
            }
            getMulitiData(message);
            mforumJson = new Gson().toJson(message);
            long schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
            mCache.put(String.valueOf(schoolId), mforumJson);

        } else {
            // Later pages are appended as plain type-3 rows, with no ad and no cache write.
            List<MulitiForumBean> dataList = new ArrayList<>();
            for (ForumBean.DataBean.RowsBeanX rowsBeanX : message.getData().getRows()) {
                dataList.add(new MulitiForumBean(rowsBeanX.getCollectCount(), rowsBeanX.isCollectFlag(),
                        rowsBeanX.getCommentCount(), rowsBeanX.getComments(), rowsBeanX.getContent(),
                        rowsBeanX.getId(), rowsBeanX.isDeleted(), rowsBeanX.getPortrait(), rowsBeanX.getPostTime(),
                        rowsBeanX.getThumbUpCount(), rowsBeanX.isThumbUpFlag(), rowsBeanX.getUserId(), rowsBeanX.getUserName(),
                        rowsBeanX.getImages(), 3, rowsBeanX.isTopped(),rowsBeanX.getUserType(),rowsBeanX.getFirstImageHeight()
                        ,rowsBeanX.getFirstImageWidth()));
            }
            mAdapter.addData(dataList);
        }

        // This line changes nothing on a later page. On page 1 it keeps the index at 1.
        pageNo = mIsFirstLoad ? 1 : pageNo;

        if (AndroidUtils.checkNotNull(refreshLayout)) {
            // A full page suggests more may follow. With pageSize 10, a page of 10 rows keeps load
            // more on, and a page of 7 turns it off.
            refreshLayout.setEnableLoadMore(message.getData().getRows().size() >= pageSize);
        }


        // This condition reduces to "rows > 0 or not first load". An empty page 1 leaves replace
        // mode on, so the next result still replaces the list.
        if ((message.getData().getRows().size() > 0)
                || (message.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
            mIsFirstLoad = false;
        }
    }

    @Override
    public void networkError() {
        super.networkError();

        if (AndroidUtils.checkNotNull(refreshLayout)) {
            // A failed load more gives its page back, so the next load more asks for it again; a
            // failed like or collect also lands here and must not.
            if (refreshLayout.getState() == RefreshState.Loading && pageNo > 1) {
                pageNo = pageNo - 1;
            }
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        // The no-network layout replaces any earlier empty view. Its reload button restarts from
        // page 1.
        View view = LayoutInflater.from(rvCommunity.getContext()).inflate(
                R.layout.item_nonet_view,
                rvCommunity,
                false);
        view.findViewById(R.id.tv_reload).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                loadingData();
            }
        });

        mAdapter.setEmptyView(view);
    }

    @Override
    public void setDataCollect(int position) {

    }

    @Override
    public void setDataCollectCancel(int position) {

    }

    @Override
    public void setDataPraise(int position) {

    }

    @Override
    public void setDataPraiseCancel(int position) {

    }

    @Override
    public void operatorfail(String msg) {
        // Only the message is shown. The flags and counts already changed in onItemChildClick are
        // left as they are.
        showToast(msg);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // For example, page 2 asks for 3. If that request fails, networkError sets the index back
        // to 2.
        pageNo = pageNo + 1;

        schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mPresenter.getData(mine, pageNo, pageSize, schoolId,userId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Same reset as loadingData, run from pull-to-refresh.
        pageNo = 1;
        mIsFirstLoad = true;

        schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mPresenter.getData(mine, pageNo, pageSize, schoolId,userId);
    }


    /**
     * 社区论坛事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityForumEvent(CommunityForumEvent event) {
        // Type 0 reloads. Types 1 to 3 patch the row at event.getPosition(), an index into the
        // current adapter list, ad row included. Other types are ignored.
        switch (event.getEventType()) {
            case 0:
                loadingData();
                break;
            case 1:
                MulitiForumBean forumsBean = mAdapter.getData().get(event.getPosition());
                boolean isCollectFlag = event.isCollectFlag();
                forumsBean.setCollectFlag(isCollectFlag);
                // The count moves by one in the direction of the new flag. It is not set from a
                // server value.
                forumsBean.setCollectCount(isCollectFlag ? forumsBean.getCollectCount() + 1
                        : forumsBean.getCollectCount() - 1);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                forumsBean = mAdapter.getData().get(event.getPosition());
                // The comment count is replaced outright with the event's value.
                forumsBean.setCommentCount(event.getComment());
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                forumsBean = mAdapter.getData().get(event.getPosition());
                boolean isSnapFlag = event.isSnapFlag();
                forumsBean.setThumbUpFlag(isSnapFlag);
                forumsBean.setThumbUpCount(isSnapFlag ? forumsBean.getThumbUpCount() + 1
                        : forumsBean.getThumbUpCount() - 1);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }


    @OnClick(R.id.fab)
    public void onViewClicked() {
        // Opens the route for writing a new post.
        start("/forum/add");
    }
}
