/*
 * Shows the signed-in user's own forum posts in a paged list with pull-to-refresh and load-more,
 * and lets the user delete a post after a confirmation dialog. Every request goes through
 * mPresenter, which answers through setData, networkError or onDeleteSucc. The fields pageNo and
 * mIsFirstLoad are shared by all request paths and decide whether a reply replaces the list or is
 * appended to it. A successful delete posts a DeleteForumEvent, which this fragment also receives
 * and answers by reloading from page one.
 */
package com.peldavik.securityschool.fragment;

import android.app.Dialog;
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
import com.peldavik.securityschool.adapter.MyForumAdapter;
import com.peldavik.securityschool.bean.DeleteForumEvent;
import com.peldavik.securityschool.bean.ForumBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;
import com.peldavik.securityschool.contract.MyForumContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.MyForumPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for row taps, child-view taps, refresh and load-more, and is
 * also the view the presenter reports back to.
 */
@Instrumented
public class MyForumFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, MyForumContract.View, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    static final long DURATION = 500;
    /**
     * True means the next successful reply replaces the adapter data instead of appending. Each
     * reset path sets it, and setData clears it once rows arrive.
     */
    private boolean mIsFirstLoad = true;
    private MyForumAdapter mAdapter;
    long mCurrentTime = 0;
    /**
     * One-based page index sent with each request; onLoadMore raises it and networkError may lower
     * it again.
     */
    int pageNo = 1;
    /**
     * Rows asked for per request, and also the threshold that decides in setData whether load-more
     * stays enabled.
     */
    int pageSize = 10;
    /**
     * Always true here and passed unchanged as the first argument of every getData call.
     */
    boolean mine = true;
    private MyForumPresenter<MyForumFragment> mPresenter;
    /**
     * Both ids are read once from preferences in initUi; schoolId comes from getSocialId.
     */
    long userId;
    long schoolId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community_notice;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so this fragment receives delete events
        // for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void initUi(Bundle savedInstanceState) {
        rvCommunity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCommunity.addItemDecoration(new LinearDividerItemDecoration(getContext(), 15, 15));
        // The adapter starts empty and is filled only by setData.
        mAdapter = new MyForumAdapter(new ArrayList<>());
        rvCommunity.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseActivity()));
        // Load-more starts enabled; setData turns it off once a short page shows there is nothing
        // further.
        refreshLayout.setEnableLoadMore(true);
        mPresenter = new MyForumPresenter<>();
        // Attaching passes this view to the presenter, so results come back through the contract
        // callbacks below.
        mPresenter.onAttach(this);

        userId = PreferenceUtils.getInstance(getContext()).getUserId();
        schoolId = PreferenceUtils.getInstance(getContext()).getSocialId();

    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void setUp(View view) {

    }

    @Override
    protected void initData() {
        // Starts over at page one as a fresh load, so the reply replaces whatever the list holds.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getData(mine, pageNo, pageSize, schoolId, userId);
    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets this run even if initUi never created the presenter; after it,
        // mPresenter is null.
        if(AndroidUtils.checkNotNull(mPresenter)){
            mPresenter.onDetach();
            mPresenter = null;
        }
        // Without this, EventBus would keep delivering DeleteForumEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any DeleteForumEvent, including the one onDeleteSucc posts, reloads page one on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteForumEvent deleteForumEvent) {
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getData(mine, pageNo, pageSize, schoolId, userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter rows are RowsBeanX items; the post id goes to the detail route under the key
        // forumId.
        ForumBean.DataBean.RowsBeanX bean = (ForumBean.DataBean.RowsBeanX) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("forumId",bean.getId());
        start("/forum/detail",bundle);
    }

    @Override
    public void setData(ForumBean message) {
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            // Both animations are finished because the reply does not say whether it answers a
            // refresh or a load-more.
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        // With no data or no rows, only the animations stop; pageNo, mIsFirstLoad and the list are
        // left as they were.
        if (message.getData() != null && message.getData().getRows() != null) {
            for (int i = 0; i < message.getData().getRows().size(); i++) {
                ForumBean.DataBean.RowsBeanX item = message.getData().getRows().get(i);
                // Only the first image counts: images ["", "a.jpg"] gives type 1, and ["a.jpg"]
                // gives type 0.
                if (item.getImages() != null && !item.getImages().isEmpty() && !TextUtils.isEmpty(item.getImages().get(0))) {
                    item.setItemType(0);
                } else {
                    item.setItemType(1);
                }
            }
            if (mIsFirstLoad) {
                // The list is emptied before the empty view is attached, so a fresh load that
                // returns no rows shows that view.
                mAdapter.setNewData(new ArrayList<>());
                if (message.getData().getRows().size() == 0) {
                    View view = LayoutInflater.from(rvCommunity.getContext()).inflate(R.layout.item_empty_view, rvCommunity, false);
                    mAdapter.setEmptyView(view);
                }
                mAdapter.setNewData(message.getData().getRows());

            } else {
                mAdapter.addData(message.getData().getRows());
            }
            // A fresh load pins pageNo to 1; on appends it keeps the value onLoadMore raised.
            pageNo = mIsFirstLoad ? 1 : pageNo;
            // A short page means the end: 7 rows with pageSize 10 disables load-more, while
            // exactly 10 keeps it on, so the next request may return zero rows.
            refreshLayout.setEnableLoadMore(message.getData().getRows().size() < pageSize ? false : true);
            // This reduces to "rows > 0 or not first load", so an empty first page keeps
            // mIsFirstLoad true and the next reply still replaces the list.
            if (message.getData().getRows().size() > 0 || (message.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
                mIsFirstLoad = false;
            }
        }

    }

    @Override
    public void networkError() {
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            // Only a failed load more gives its page back; a failed delete also lands here.
            if (refreshLayout.getState() == RefreshState.Loading && pageNo > 1) {
                pageNo--;
            }
            // Both are finished with false so whichever animation was running stops as failed.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        //加载数据出错
        if (rvCommunity != null) {
            // The no-network layout becomes the adapter's empty view, which shows while the list
            // holds no rows.
            View view = LayoutInflater.from(rvCommunity.getContext()).inflate(R.layout.item_nonet_view, rvCommunity, false);
            TextView textView = view.findViewById(R.id.tv_reload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Retry starts over from page one as a fresh load, whatever page failed.
                    pageNo = 1;
                    mIsFirstLoad = true;
                    mPresenter.getData(mine, pageNo, pageSize, schoolId, userId);
                }
            });
            mAdapter.setEmptyView(view);
        }
    }

    @Override
    public void onDeleteSucc(ForumDeleteBean message) {
        // The posted event triggers onEventMainThread, which reloads this list without the deleted
        // post.
        UiTools.showToast(getContext(), "删除成功");
        EventBus.getDefault().post(new DeleteForumEvent());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh resets paging the same way initData does.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getData(mine, pageNo, pageSize, schoolId, userId);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog's confirm action uses this bean, so the delete targets the row that was
        // tapped.
        ForumBean.DataBean.RowsBeanX bean = (ForumBean.DataBean.RowsBeanX) adapter.getData().get(position);
        switch (view.getId()){
            // Only the delete view is handled; taps on other child views do nothing.
            case R.id.tv_delete:
                //删除
                QMUIDialog deleteDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle("确定删除该贴？")
                        .setMessage("帖子删除后将不会再显示，也将不能恢复")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The delete result arrives through onDeleteSucc on success or
                                // through networkError on failure.
                                mPresenter.deleteForum(bean.getId(),userId);
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog);
                // The dialog goes to VdsAgent.showDialog when it is a Dialog and is shown directly
                // otherwise.
                if (!(deleteDialog instanceof Dialog)) {
                    deleteDialog.show();
                    break;
                }
                VdsAgent.showDialog((Dialog) deleteDialog);
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is raised before the request and is lowered again in networkError if
        // the request fails.
        pageNo++;
        mPresenter.getData(mine, pageNo, pageSize, schoolId, userId);
    }
}
