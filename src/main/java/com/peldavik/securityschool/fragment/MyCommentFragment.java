/*
 * Shows the forum posts the user has commented on as a paged, pull-to-refresh list, and opens a
 * post's detail page on tap. initUi builds the list, attaches the presenter and asks for page 1.
 * Results come back through setDataComment or networkError. onLoadMore advances pageNo before it
 * sends the request, and networkError steps pageNo back after a failed append. mIsFirstLoad
 * decides whether a response replaces or extends the list, and a DeleteForumEvent reloads page 1.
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
import com.peldavik.securityschool.adapter.MyCommentAdapter;
import com.peldavik.securityschool.bean.DeleteForumEvent;
import com.peldavik.securityschool.bean.MyForumCommentResponseBean;
import com.peldavik.securityschool.contract.MyCommentContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.MyCommentPresenter;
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

public class MyCommentFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener
        , MyCommentContract.View, OnRefreshListener, OnLoadMoreListener {



    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private MyCommentAdapter mAdapter;
    private MyCommentPresenter<MyCommentFragment> mPresenter;
    /**
     * True while the next response should replace the list. It stays true after an empty first
     * page.
     */
    private boolean mIsFirstLoad = true;

    long mCurrentTime = 0;
    static final long DURATION = 500;
    /**
     * Read from preferences in initUi and sent with every comment request.
     */
    long userId;
    /**
     * Page most recently requested, because onLoadMore increments it before asking.
     */
    int pageNo = 1; //当前页码
    int pageSize = 10;// 每页条数


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community_notice;
    }

    @Override
    public void openActivityOnTokenExpire() {

    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initUi(Bundle savedInstanceState) {
        rvCommunity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCommunity.addItemDecoration(new LinearDividerItemDecoration(getContext(), 15, 15));
        mAdapter = new MyCommentAdapter(new ArrayList<>());
        rvCommunity.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseActivity()));
        refreshLayout.setEnableLoadMore(true);
        mPresenter = new MyCommentPresenter<>();
        // The presenter is attached before the first request so its results reach this view.
        mPresenter.onAttach(this);
        userId =  PreferenceUtils.getInstance(getContext()).getUserId();
        mPresenter.getComment(pageNo,pageSize,userId);
    }

    @Override
    protected void setListener() {
        // Needs mAdapter, which initUi creates.
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and clearing the presenter means it no longer holds this view after
        // destruction.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUp(View view) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteForumEvent deleteForumEvent) {
        // A DeleteForumEvent, such as the one MyCollectionFragment posts after a removal, restarts
        // this list at page 1 as a replacement load.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getComment(pageNo,pageSize,userId);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyForumCommentResponseBean.DataBean.RowsBean rowsBean = (MyForumCommentResponseBean.DataBean.RowsBean) adapter.getData().get(position);
        // Only the deleted flag is checked here; any other row opens the detail route with its id
        // under "forumId".
        if(rowsBean.isDeleted()){
            UiTools.showToast(getContext(),"该帖子已被删除,请浏览其他内容");
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("forumId",rowsBean.getId());
            start("/forum/detail", bundle);
        }

    }


    @Override
    public void setDataComment(MyForumCommentResponseBean message) {
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        if (message.getData()!=null&&message.getData().getRows()!=null) {//服务器返回的文章列表数据data
            // 遍历判断有无图片
            for (int i = 0; i < message.getData().getRows().size(); i++) {
                //获取数据
                MyForumCommentResponseBean.DataBean.RowsBean rowsBean = message.getData().getRows().get(i);
                // images is a single string here. Example: "a.jpg" gives type 0; null or "" gives
                // type 1.
                if (rowsBean.getImages() != null && !TextUtils.isEmpty(rowsBean.getImages())) {
                    rowsBean.setItemType(0);
                }else{
                    rowsBean.setItemType(1);
                }

            }
            // Unlike the collection list, the adapter is not cleared first. The empty view is
            // attached and the rows then replace the data.
            if (mIsFirstLoad) {
                if (message.getData().getRows().size() == 0) {
                    View view = LayoutInflater.from(rvCommunity.getContext())
                            .inflate(R.layout.item_empty_view, rvCommunity, false);
                    mAdapter.setEmptyView(view);
                }
                mAdapter.setNewData(message.getData().getRows());
            } else {
                mAdapter.addData(message.getData().getRows());
            }
            // A replacement pins pageNo to 1. An append keeps the value onLoadMore already
            // incremented.
            pageNo = mIsFirstLoad?1:pageNo;
            // Example: a full page of 10 rows keeps load-more on; fewer than 10 rows turn it off.
            refreshLayout.setEnableLoadMore(!(message.getData().getRows().size()<pageSize));
            //第一次加载，没有数据提示也不把mIsFirstLoad改掉
            if (message.getData().getRows().size()>0||message.getData().getRows().size()<=0&&!mIsFirstLoad) {
                mIsFirstLoad = false;
            }
        }
    }


    @Override
    public void networkError() {
        // Example: load-more raised pageNo from 2 to 3 and the request failed, so pageNo goes back
        // to 2 and the next load-more asks for 3 again. A failed first load stays at 1.
        if (!mIsFirstLoad && pageNo > 1) {
            pageNo--;
        }
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        if (rvCommunity != null) {
            // The no-network layout becomes the adapter's empty view, and its reload button
            // restarts the list.
            View view=LayoutInflater.from(rvCommunity.getContext()).inflate(R.layout.item_nonet_view, rvCommunity, false);
            TextView tvReLoad = view.findViewById(R.id.tv_reload);
            tvReLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Reload repeats the first-load request: page 1, replacing the list.
                    pageNo = 1;
                    mIsFirstLoad = true;
                    mPresenter.getComment(pageNo,pageSize,userId);
                }
            });
            mAdapter.setEmptyView(view);

        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh starts over at page 1 and replaces the list on arrival.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getComment(pageNo,pageSize,userId);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The increment comes before the request, and networkError undoes it if the request fails.
        pageNo++;
        mPresenter.getComment(pageNo,pageSize,userId);
    }
}
