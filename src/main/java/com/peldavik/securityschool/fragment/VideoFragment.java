/*
 * Shows a paged list of video feed items for the user's school. The list can play videos inline,
 * cast a video to a device, and open a detail screen. loadingData, onRefresh and onLoadMore ask
 * the presenter for a page. The answer comes back through onGetFeedListSuccess, onGetFeedListFail
 * or networkError. A first page goes through getMulitiData, which can insert an ad, and is cached
 * under the school id; later pages are appended. The fields pageNo, mIsFirstLoad, mCastPosition
 * and mJumpToDetail are shared between these callbacks and the lifecycle methods. The lifecycle
 * methods use them to decide whether to pause, resume or release the shared GSYVideoManager
 * player.
 */
package com.peldavik.securityschool.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseLazyFragment;
import com.peldavik.common.utils.ACache;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.activity.VideoDetailActivity;
import com.peldavik.securityschool.adapter.VideoAdapter;
import com.peldavik.securityschool.bean.CommunityForumEvent;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.bean.ForumAdBean;
import com.peldavik.securityschool.bean.IncreaseDisplayCountEvent;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.contract.VideoContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.VideoPresenter;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.securityschool.utils.ForumAdManager;
import com.peldavik.securityschool.utils.SwitchUtil;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;
import com.zane.androidupnpdemo.ui.DLNAGuideActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频模块
 */

public class VideoFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        VideoContract.View,
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rv_videos)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds feed rows of item type 2 and ad rows of item type 3, all as MultiNewsBean.
     */
    private VideoAdapter mAdapter;

    /**
     * schoolId is read again from preferences before each request, while userId is read once in
     * initUi.
     */
    long schoolId, userId;
    /**
     * pageNo is the 1-based page last requested; pageSize is both the page size sent and the
     * threshold that decides whether load more stays enabled.
     */
    int pageNo = 1, pageSize = 10;
    /**
     * True means the next successful page replaces the whole list and rewrites the cache; false
     * means it is appended.
     */
    private boolean mIsFirstLoad = true; // 判断是否是第一次加载

    private ACache mCache;
    private String mFeedJson;
    /**
     * The cache key is prefixed with the school id, so school 42 is stored under "42VIDEO_CACHE"
     * and each school keeps its own cached page.
     */
    private String CACHE_KEY = "VIDEO_CACHE";
    private VideoPresenter<VideoFragment> mPresenter;

    /**
     * Id of the ad last inserted, handed back to ForumAdManager when the next ad is chosen; -1
     * until an ad has been shown.
     */
    private long forumAdId = -1;
    LinearLayoutManager mLayoutManager;

    /**
     * Set when a playing video is handed to the detail screen; onPause then leaves the player
     * alone, and onResume releases it and clears the flag.
     */
    private boolean mJumpToDetail = false;

    private static final String TAG = VideoFragment.class.getSimpleName();

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void setUp(View view) {

    }

    /**
     * Restarts from page 1 in first-load mode; the request differs from the one in onRefresh only
     * in its last argument, true here.
     */
    @Override
    protected void loadingData() {
        pageNo = 1;
        mIsFirstLoad = true;
        schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mPresenter.getFeedList("VIDEO", "mp4", pageNo, pageSize, schoolId, userId, true);
    }

    /**
     * Builds the list, its adapter callbacks and the scroll listener, and creates the presenter
     * that the load methods need, so it must run before any of them. It then shows the cached
     * page, if any, before the network answers.
     */
    @RequiresApi(api = 19)
    @Override
    protected void initUi(Bundle savedInstanceState) {
        Log.e(TAG, "initUi: " + savedInstanceState);

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(getContext(), 16, 15));
        mAdapter = new VideoAdapter(getActivity());
        // The presenter reports a successful count increase back through
        // increaseDisplayCount(position).
        mAdapter.setOnStartIconClick(new VideoAdapter.OnClickListener() {
            @Override
            public void onClick(long newsId, int position) {
                mPresenter.increaseDisplayCount(newsId, userId, position);
            }
        });

        mAdapter.setOnCastBtnClick(new VideoAdapter.OnClickListener() {
            @Override
            public void onClick(long feedId, int position) {
                // The position is checked against the adapter data so a stale callback cannot read
                // past the list.
                if (null != mAdapter && position >= 0 && position < mAdapter.getData().size()) {
                    MultiNewsBean multiNewsBean = mAdapter.getData().get(position);
                    // Remembered so that onActivityResult can switch this row into cast mode, and
                    // so that onPause and onResume can leave it playing.
                    mCastPosition = position;
                    // Ad rows have no news item, so their video address comes from the ad fields
                    // instead.
                    String videoUrl = multiNewsBean.getNewsItem() == null ? multiNewsBean.getAdVideoUrl() : multiNewsBean.getNewsItem().getVideoUrl();
                    startActivityForResult(new Intent(getActivity(), DLNAGuideActivity.class)
                            .putExtra("VIDEO_URL", videoUrl), Constants.REQ_DLNA);
                }
            }
        });

        // Same as the cast button, but also sends CHANGE_DEVICE true to the cast screen.
        mAdapter.setOnClickChangeDeviceBtnListener(new VideoAdapter.OnClickListener() {
            @Override
            public void onClick(long feedId, int position) {
                if (null != mAdapter && position >= 0 && position < mAdapter.getData().size()) {
                    MultiNewsBean multiNewsBean = mAdapter.getData().get(position);
                    mCastPosition = position;
                    String videoUrl = multiNewsBean.getNewsItem() == null ? multiNewsBean.getAdVideoUrl() : multiNewsBean.getNewsItem().getVideoUrl();
                    startActivityForResult(new Intent(getActivity(), DLNAGuideActivity.class)
                            .putExtra("VIDEO_URL", videoUrl)
                            .putExtra("CHANGE_DEVICE", true), Constants.REQ_DLNA);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);
        // Releases the shared player once its row leaves the screen, so only an on-screen row can
        // keep playing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem, firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with rows 4 to 7 visible and the player at position 2, the check
                // below releases it.
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                //大于等于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG，且已滑出可见范围
                    if (GSYVideoManager.instance().getPlayTag().equals("VideoAdapter")
                            && (position < firstVisibleItem || position > lastVisibleItem)) {
                        //是否全屏
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            // A released player can no longer be casting, so the cast row is
                            // forgotten; redrawing all rows puts each one back into its cover
                            // state.
                            mCastPosition = -1;
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // 添加默认样式
        smartRefreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));

        // 开启加载功能
        smartRefreshLayout.setEnableLoadMore(true);

        mPresenter = new VideoPresenter<>();
        mPresenter.onAttach(this);

        userId = PreferenceUtils.getInstance(getContext()).getUserId();
        mCache = ACache.get(getContext());

        // This local schoolId shadows the field, which stays unchanged here.
        long schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mFeedJson = mCache.getAsString(schoolId + CACHE_KEY);
        // The cached first page is shown at once; the network result later replaces it through
        // onGetFeedListSuccess.
        if (null != mFeedJson && !TextUtils.isEmpty(mFeedJson)) {
            FeedListRsp message = new Gson().fromJson(mFeedJson, FeedListRsp.class);
            getMulitiData(message);
        }

    }

    /**
     * 组装数据
     *
     * @param bean
     */
    private void getMulitiData(FeedListRsp bean) {
        // Wraps each row as item type 2. With at least 3 rows, an ad is put at index 3: 10 rows
        // give an 11-item list with the ad fourth, and exactly 3 rows put the ad at the end.
        List<MultiNewsBean> dataList = new ArrayList<>();
        if (bean != null && bean.getData() != null && !AndroidUtils.checkListNull(bean.getData().getRows())) {
            for (FeedListRsp.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                dataList.add(new MultiNewsBean(2, rowsBean));
            }
            if (bean.getData().getRows().size() >= 3) {
                // The previous ad id is passed so the manager can take it into account when it
                // picks the next ad.
                ForumAdBean.ForumAdItem ad = ForumAdManager.getInstance().getShowForumAd(forumAdId, "VIDEO");
                if (null != ad) {
                    forumAdId = ad.getId();
                    // The ad row takes the first image of the ad's image list as its picture.
                    dataList.add(3, new MultiNewsBean(3, ad.getId(), ad.getTitle(), ad.getNickName(), ad.getImageList().get(0), ad.getVideoUrl(), ad.getLinkUrl()));
                }
            }
        } else {
            // With no rows, an empty-state view is set and the adapter gets an empty list.
            View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_empty_view, recyclerView, false);
            mAdapter.setEmptyView(view);
        }
        mAdapter.setNewData(dataList);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Item clicks open the detail screen or the ad page; child clicks handle the ad close
        // button.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getBaseActivity()));
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void requestFailed() {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Closing an ad records its close time with ForumAdManager, then removes only that row
            // from the list.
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
        // Type 3 rows are ads and open the web route "/web/h5" with the ad link and the category
        // "VIDEO".
        MultiNewsBean forumsBean = mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        if (forumsBean.getItemType() == 3) {
            bundle.putString("url", forumsBean.getAdJumpUrl());
            bundle.putString("CATEGORY", "VIDEO");
            start("/web/h5", bundle);
        } else {
            SampleCoverVideo videoPlayer = mLayoutManager.findViewByPosition(position).findViewById(R.id.video_item_player);
            // Clicks on a player that is in fullscreen are ignored.
            if (null != videoPlayer && !videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                // While the row is casting, local playback is released and the detail screen is
                // opened with the cast flag set.
                if (videoPlayer.isCastMode()) {
                    GSYVideoManager.releaseAllVideos();
                    VideoDetailActivity.startTActivity(getActivity(), videoPlayer, false, true, forumsBean, position);
                } else {
                    // A playing video is handed over: its state is saved, the manager is bound to
                    // the application context, and this player is set as the last listener, so the
                    // detail screen can go on with the same playback.
                    if (videoPlayer.isInPlayingState()) {
                        SwitchUtil.savePlayState(videoPlayer);
                        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
                        GSYVideoManager.instance().setLastListener(videoPlayer);
                        // Stops onPause from pausing the player that the detail screen now uses.
                        mJumpToDetail = true;
                        VideoDetailActivity.startTActivity(getActivity(), videoPlayer, true, false, forumsBean, position);
                    } else {
                        // A video that is not playing is released and the rows are redrawn before
                        // the detail screen opens without a handover.
                        GSYVideoManager.releaseAllVideos();
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        VideoDetailActivity.startTActivity(getActivity(), videoPlayer, false, false, forumsBean, position);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; the two @Subscribe methods receive events while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Payloads for notifyItemChanged, so the adapter can redraw only the view count, or only the
     * cast view, of one row.
     */
    public static final int UPDATE_DISPLAY_COUNT = 1011;
    public static final int UPDATE_ENTER_CAST_VIEW = 1012;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncreaseDisplayCountEvent(IncreaseDisplayCountEvent event) { // 更新浏览量
        // The position comes from outside this list, so it is checked; ad rows are skipped because
        // they have no news item.
        if (null != mAdapter && !AndroidUtils.checkListNull(mAdapter.getData())
                && event.getPosition() >= 0 && event.getPosition() < mAdapter.getData().size()) {
            MultiNewsBean bean = mAdapter.getData().get(event.getPosition());
            if (null != bean && null != bean.getNewsItem()) {
                int count = bean.getNewsItem().getDisplayCount();
                bean.getNewsItem().setDisplayCount(count + 1);
                mAdapter.notifyItemChanged(event.getPosition(), UPDATE_DISPLAY_COUNT);
            }
        }
    }

    @Override
    public void networkError() {
        // Ends any refresh or load more as failed, then shows a no-network view whose reload
        // button restarts from page 1 through loadingData.
        super.networkError();

        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            // A failed load more gives its page back; a failed view count also lands here.
            if (smartRefreshLayout.getState() == RefreshState.Loading && pageNo > 1) {
                // For example, if loading page 3 fails, pageNo goes back to 2, so the next load
                // more asks for page 3 again.
                pageNo = pageNo - 1;
            }
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }

        if (null != recyclerView && null != recyclerView.getContext()) {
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
    public void onGetFeedListFail(String errorMessage) {
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
        if (null == recyclerView || null == mAdapter) {
            return;
        }
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_empty_view, recyclerView, false);
        mAdapter.setEmptyView(view);
        mAdapter.setNewData(null);
    }

    @Override
    public void onGetFeedListSuccess(FeedListRsp bean) {
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.finishLoadMore(true);
        }

        // An empty page clears the list only in first-load mode; otherwise the rows already shown
        // stay, and load more is left as it was.
        if (null == bean || null == bean.getData() || AndroidUtils.checkListNull(bean.getData().getRows())) {
            if (mIsFirstLoad) {
                View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_empty_view, recyclerView, false);
                mAdapter.setEmptyView(view);
                mAdapter.setNewData(null);
            }
            return;
        }
        if (mIsFirstLoad) {
            getMulitiData(bean);

            // The raw response is cached, so initUi rebuilds it through getMulitiData and chooses
            // an ad again.
            mFeedJson = new Gson().toJson(bean);
            long schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
            mCache.put(schoolId + CACHE_KEY, mFeedJson);
        } else {
            List<MultiNewsBean> dataList = new ArrayList<>();
            for (FeedListRsp.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                dataList.add(new MultiNewsBean(2, rowsBean));
            }
            mAdapter.addData(dataList);
        }

        // In first-load mode pageNo is already 1, so this line keeps the value it has.
        pageNo = mIsFirstLoad ? 1 : pageNo;
        // A short page is taken as the last one: 7 rows out of 10 turn load more off, while
        // exactly 10 rows keep it on even if the next page turns out empty.
        smartRefreshLayout.setEnableLoadMore(bean.getData().getRows().size() < pageSize ? false : true);

        // Rows are never empty at this point, so this always clears mIsFirstLoad, and the next
        // success appends.
        if (bean.getData().getRows().size() > 0 || bean.getData().getRows().size() <= 0 && !mIsFirstLoad) {
            mIsFirstLoad = false;
        }
    }

    @Override
    public void increaseDisplayCount(int position) {
        MultiNewsBean bean = mAdapter.getData().get(position);
        int count = bean.getNewsItem().getDisplayCount();
        bean.getNewsItem().setDisplayCount(count + 1);
        mAdapter.notifyItemChanged(position, UPDATE_DISPLAY_COUNT);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Advanced before the request; networkError steps it back if the load fails.
        pageNo = pageNo + 1;
        schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mPresenter.getFeedList("VIDEO", "mp4", pageNo, pageSize, schoolId, userId, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Returns to first-load mode, so the answer replaces the list and the cache; the cast row
        // is forgotten because the rows will be rebuilt.
        mCastPosition = -1;
        pageNo = 1;
        mIsFirstLoad = true;
        schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();
        mPresenter.getFeedList("VIDEO", "mp4", pageNo, pageSize, schoolId, userId, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityForumEvent(CommunityForumEvent event) {
        event.getEventType();
    }

    // 记录投屏位置
    private int mCastPosition = -1;

    @Override
    public void onPause() {
        super.onPause();
        if (!mJumpToDetail) {
            if (null != mLayoutManager && -1 != mCastPosition) {
                // Returns null once the row is off screen, and then the player is paused like any
                // other.
                View view = mLayoutManager.findViewByPosition(mCastPosition);
                if (null != view) {
                    SampleCoverVideo castItem = view.findViewById(R.id.video_item_player);
                    if (null != castItem && castItem.isCastMode()) {
                        return;
                    }
                }
            }
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "VideoFragment onResume");
        if (mJumpToDetail) {
            GSYVideoManager.releaseAllVideos();
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (null != mLayoutManager && -1 != mCastPosition) {
                View view = mLayoutManager.findViewByPosition(mCastPosition);
                if (null != view) {
                    SampleCoverVideo castItem = view.findViewById(R.id.video_item_player);
                    if (null != castItem && castItem.isCastMode()) {
                        return;
                    }
                }
            }
            GSYVideoManager.onResume(false);
        }
        // Cleared so that later pauses behave normally again.
        mJumpToDetail = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "VideoFragment isVisibleToUser:" + isVisibleToUser);
        // When the fragment is not visible to the user, any playback is stopped and every row is
        // redrawn as a cover.
        if (!isVisibleToUser) {
            GSYVideoManager.releaseAllVideos();
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onStop() {
        Log.e(TAG, "onStop: ");
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player and unregisters from EventBus, then detaches the presenter
        // and drops it so it can't be used again.
        GSYVideoManager.releaseAllVideos();
        Log.e(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);

        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request Constants.REQ_DLNA is the cast screen opened from a row's cast or change-device
        // button. On success that row is switched into cast mode.
        if (Activity.RESULT_OK == resultCode && Constants.REQ_DLNA == requestCode && -1 != mCastPosition) {
            // The payload lets the adapter redraw the row's cast view; the player of that row, if
            // laid out, is then also marked as casting, and onPause and onResume check that mark.
            mAdapter.notifyItemChanged(mCastPosition, UPDATE_ENTER_CAST_VIEW);
            if (null != mLayoutManager) {
                SampleCoverVideo vh = mLayoutManager.findViewByPosition(mCastPosition).findViewById(R.id.video_item_player);
                if (null != vh)
                    vh.setCastMode(true);
            }
        }
    }
}
