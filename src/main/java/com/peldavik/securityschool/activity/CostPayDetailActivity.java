/*
 * Shows a student's overdue month-by-month costs, received as a sticky CostPayStudentBeanEvent on
 * the default EventBus. Registering in initUi delivers an already-posted sticky event on the main
 * thread, which fills the name and total fields and stores portrait and monthCost. initData then
 * hands monthCost to the adapter and loads the portrait circle-cropped. Tapping a row flips that
 * month's close flag and resets the data so the row expands or collapses; the subscription ends in
 * onDestroy.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.CostPaymentDetailListAdapter;
import com.peldavik.securityschool.bean.CostPayStudentBeanEvent;
import com.peldavik.securityschool.bean.MonthCost;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/pay/cost/payment/detail")
public class CostPayDetailActivity extends BaseTopBarActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_bandNo)
    TextView tv_bandNo;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.iv_icon)
    ImageView iv_icon;

    private List<MonthCost> monthCost;
    private CostPaymentDetailListAdapter adapter;
    private String portrait;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cost_payment_detail;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // A sticky event already posted is delivered during this call, filling the fields that
        // initData reads.
        EventBus.getDefault().register(this);
        setTopBarTitle("欠费明细");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(this, 15, 15));
        adapter = new CostPaymentDetailListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setNewData(monthCost);
        // Without a portrait URL, the layout's own image stays.
        if (!TextUtils.isEmpty(portrait)){
            Glide.with(this).load(portrait).apply(RequestOptions.circleCropTransform()).into(iv_icon);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CostPayStudentBeanEvent event) {
        portrait = event.getPortrait();
        tv_name.setText(event.getStudentName());
        tv_bandNo.setText(event.getVoiceTotalCost() + "元");
        monthCost = event.getMonthCost();
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes monthCost directly, so adapter rows must match its order one to one;
        // resetting the same list redraws the rows with the toggled flag.
        MonthCost monthCostData = monthCost.get(position);
        monthCostData.setClose(!monthCostData.isClose());
        monthCost.set(position, monthCostData);
        adapter.setNewData(monthCost);
    }
}
