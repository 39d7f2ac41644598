/*
 * Shows the signed-in user's collected forum posts as a paged, pull-to-refresh list, and lets the
 * user open a post or remove it from the collection. initUi builds the list and refresh layout,
 * attaches the presenter and asks for page 1. The presenter answers through setDataCollect or
 * networkError. pageNo and mIsFirstLoad are shared by the refresh, load-more, reload-button and
 * event paths: any path that sets mIsFirstLoad to true makes the next response replace the list,
 * and otherwise the response is appended. Removing a collection posts a DeleteForumEvent, which
 * this fragment also receives, and it answers by reloading page 1.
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
import com.peldavik.securityschool.adapter.MyCollectionAdapter;
import com.peldavik.securityschool.bean.DeleteForumEvent;
import com.peldavik.securityschool.bean.MyForumCollectionResponseBean;
import com.peldavik.securityschool.contract.MyCollectionContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.MyCollectionPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class MyCollectionFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener
, BaseQuickAdapter.OnItemChildClickListener, MyCollectionContract.View, OnRefreshListener, OnLoadMoreListener {



    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;



    private MyCollectionAdapter mAdapter;
    private MyCollectionPresenter<MyCollectionFragment> mPresenter;
    /**
     * True while the next response should replace the list instead of being appended. It stays
     * true after an empty first page.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Read from preferences in initUi and sent with every collection request.
     */
    long userId;
    /**
     * Page of the last response that was shown.
     */
    int pageNo = 1;//当前页码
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
        mAdapter = new MyCollectionAdapter(new ArrayList<>());
        rvCommunity.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseActivity()));
        refreshLayout.setEnableLoadMore(true);
        // The presenter is attached before the first request so that results can come back to this
        // view.
        mPresenter = new MyCollectionPresenter<>();
        mPresenter.onAttach(this);
        userId = PreferenceUtils.getInstance(getContext()).getUserId();
        mPresenter.getCollect(pageNo, pageSize, userId);
    }

    @Override
    protected void setListener() {
        // Needs mAdapter, which initUi creates.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so events arrive only
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and clearing the presenter means it no longer holds this view once the
        // fragment is gone.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUp(View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteForumEvent deleteForumEvent) {
        // Any DeleteForumEvent, including the one onCancelSucc posts, restarts at page 1 as a
        // replacement load so removed posts drop out of the list.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getCollect(pageNo,pageSize,userId);
    }




    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row comes from the adapter's current data at the clicked position.
        MyForumCollectionResponseBean.DataBean.RowsBeanX rowsBeanX = (MyForumCollectionResponseBean.DataBean.RowsBeanX) adapter.getData().get(position);
        if(rowsBeanX.isDeleted()){
            UiTools.showToast(getContext(),"该帖子已被删除,请浏览其他内容");
        }else {
            // A row that is not flagged deleted but has an empty id gets the same toast. Only a
            // row with an id opens the detail route, with that id under "forumId".
            if (TextUtils.isEmpty(rowsBeanX.getId())) {
                UiTools.showToast(getContext(), "该帖子已被删除,请浏览其他内容");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("forumId", rowsBeanX.getId());
                start("/forum/detail", bundle);
            }
        }



    }

    @Override
    public void setDataCollect(MyForumCollectionResponseBean  message) {
        // Both calls are made, so whichever indicator, refresh or load-more, is running gets
        // stopped.
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        // If data or rows is null, the list and the paging state are left as they were.
        if (message.getData()!=null&&message.getData().getRows()!=null) {//服务器返回的文章列表数据data
           // 遍历判断有无图片
            for (int i = 0; i < message.getData().getRows().size(); i++) {
                //获取数据
                MyForumCollectionResponseBean.DataBean.RowsBeanX rowsBeanX = message.getData().getRows().get(i);
                // Example: images ["a.jpg"] gives type 0; null, [] or [""] give type 1, so the
                // adapter lays out rows with and without a picture differently.
                if (rowsBeanX.getImages() != null && !rowsBeanX.getImages().isEmpty() && !TextUtils.isEmpty(rowsBeanX.getImages().get(0))) {
                    rowsBeanX.setItemType(0);
                }else{
                    rowsBeanX.setItemType(1);
                }

            }
            if (mIsFirstLoad) {
                //第一次加载
                mAdapter.setNewData(new ArrayList < MyForumCollectionResponseBean.DataBean.RowsBeanX > ());
                if (message.getData().getRows().size() == 0) {
                    View view = LayoutInflater.from(rvCommunity.getContext())
                            .inflate(com.peldavik.securityschool.R.layout.item_empty_view, rvCommunity, false);
                    mAdapter.setEmptyView(view);
                }
                mAdapter.setNewData(message.getData().getRows());
            } else {
                mAdapter.addData(message.getData().getRows());
            }
            // Forces page 1 after a replace. After an append it moves on to the page onLoadMore just
            // requested.
            pageNo = mIsFirstLoad?1:pageNo+1;
            // Example: 10 rows with a pageSize of 10 keep load-more on; 7 rows mean the last page
            // has been reached and turn it off.
            refreshLayout.setEnableLoadMore(!(message.getData().getRows().size()<pageSize));
            //第一次加载，没有数据提示也不把mIsFirstLoad改掉
            if (message.getData().getRows().size()>0||message.getData().getRows().size()<=0&&!mIsFirstLoad) {
                mIsFirstLoad = false;
            }

        }
    }

    @Override
    public void networkError() {
        // pageNo is left alone because onLoadMore never advanced it, so a failed load-more asks
        // for the same page next time.
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        if (rvCommunity != null) {
            // The no-network layout becomes the adapter's empty view, and its reload button
            // restarts the whole list.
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
                    mPresenter.getCollect(pageNo,pageSize,userId);
                }
            });
            mAdapter.setEmptyView(view);

        }
    }

    @Override
    public void onCancelSucc(BaseBean baseBean) {
        UiTools.showToast(getContext(),"已取消");
        // This fragment receives its own event, and onEventMainThread reloads page 1 without the
        // removed post.
        EventBus.getDefault().post(new DeleteForumEvent());

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh starts over at page 1 and replaces the list when the response arrives.
        pageNo = 1;
        mIsFirstLoad = true;
        mPresenter.getCollect(pageNo,pageSize,userId);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyForumCollectionResponseBean.DataBean.RowsBeanX rowsBeanX = (MyForumCollectionResponseBean.DataBean.RowsBeanX) adapter.getData().get(position);
        // Only the delete child view is handled. Clicks on other child views do nothing.
        switch (view.getId()) {
            case R.id.tv_delete:
                //取消收藏
                QMUIDialog messageDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle("确定取消收藏？")
                        .setMessage("取消收藏的帖子将不会在收藏列表显示")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Removal runs only after the user confirms, using the row
                                // captured at click time. A successful result comes back through
                                // onCancelSucc.
                                mPresenter.cancelCollect(rowsBeanX.getId(),userId);
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog);
                messageDialog.show();
                break;
        }
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is requested, and pageNo moves forward only when it arrives. The response
        // is appended because mIsFirstLoad is false by then.
        mPresenter.getCollect(pageNo + 1,pageSize,userId);
    }



}
