/*
 * Shows the common-questions list for the PARENT audience and opens a web page for the question
 * that is tapped. initUi sets up the RecyclerView with a ProblemAdapter, attaches a
 * ProblemsPresenter and requests the data. The presenter reports back through setData or
 * networkError, and each can replace the adapter's empty view. An item tap passes the question's
 * id and title to the /web/h5/problem route.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.ProblemAdapter;
import com.peldavik.securityschool.bean.ProblemsBean;
import com.peldavik.securityschool.contract.ProblemsContract;
import com.peldavik.securityschool.presenter.ProblemsPresenter;

@Route(path = "/problem/list")
public class ProblemListActivity extends BaseTopBarActivity implements ProblemsContract.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv_problem_list)
    RecyclerView rv_problem_list;
    private ProblemsPresenter<ProblemListActivity> mPresenter;
    private ProblemAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_problem_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("常见问题");
        rv_problem_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProblemAdapter();
        rv_problem_list.setAdapter(mAdapter);
        mPresenter = new ProblemsPresenter<>();
        mPresenter.onAttach(this);
        // The presenter is attached before the request, so it has this view to report to.
        mPresenter.getData("PARENT");

    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void setData(ProblemsBean problemsBean) {
        if (problemsBean != null && problemsBean.getData() != null) {
            // An empty list installs the empty-state view before the data is replaced. A null bean
            // or null data leaves the list unchanged.
            if (problemsBean.getData().size() == 0) {
                View view = LayoutInflater.from(rv_problem_list.getContext())
                        .inflate(R.layout.item_empty_view, rv_problem_list, false);
                mAdapter.setEmptyView(view);
            }
            mAdapter.setNewData(problemsBean.getData());
        }
    }

    /**
     * Shows a no-network view whose reload link requests the PARENT data again. Nothing happens if
     * the list view is null.
     */
    @Override
    public void networkError() {
        if (rv_problem_list != null) {
            View view = LayoutInflater.from(rv_problem_list.getContext())
                    .inflate(R.layout.item_nonet_view, rv_problem_list, false);
            TextView textView = view.findViewById(R.id.tv_reload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.getData("PARENT");
                }
            });
            mAdapter.setEmptyView(view);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the adapter's current data, so position must index into that list.
        ProblemsBean.DataBean dataBean = (ProblemsBean.DataBean) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("id", dataBean.getId());
        bundle.putString("title", dataBean.getTitle());
        start("/web/h5/problem", bundle);
    }

    /**
     * Detaches the presenter and sets it to null once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
