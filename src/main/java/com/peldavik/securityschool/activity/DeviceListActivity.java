/*
 * Shows the devices returned by DeviceListPresenter in a RecyclerView. initUi sets up the layout
 * manager, divider and adapter, attaches the presenter and requests data at once. The presenter
 * replies through setData, which fills the adapter. Tapping any row opens "/device/add" without
 * passing data from the row.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.DeviceListAdapter;
import com.peldavik.securityschool.bean.DeviceList;
import com.peldavik.securityschool.contract.DeviceListContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.DeviceListPresenter;

@Route(path = "/device/list")
public class DeviceListActivity extends BaseTopBarActivity implements DeviceListContract.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    private DeviceListAdapter mAdapter;
    private DeviceListPresenter<DeviceListActivity> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_unbind;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.device_bind);
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        rvDevice.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new DeviceListAdapter();
        rvDevice.setAdapter(mAdapter);
        mPresenter = new DeviceListPresenter<>();
        mPresenter.onAttach(this);
        // The request goes out after the adapter is attached, so setData finds mAdapter already in
        // place.
        mPresenter.getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Uses mAdapter, which initUi creates, so this must run after initUi.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void setData(DeviceList deviceList) {
        // When the list is empty, an empty-state view is installed before setNewData so the
        // adapter shows it instead of nothing. It is inflated with attachToRoot false so the
        // adapter, not the RecyclerView, holds it.
        if (deviceList.getData().size() == 0) {
            View view = LayoutInflater.from(rvDevice.getContext()).inflate(R.layout.item_empty_view, rvDevice, false);
            mAdapter.setEmptyView(view);
        }
        mAdapter.setNewData(deviceList.getData());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is ignored: every row opens the same route with no extras.
        start("/device/add");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

}
