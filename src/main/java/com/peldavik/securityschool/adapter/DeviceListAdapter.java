/*
 * Gives every row the same device icon and fixed label, whatever the item string holds.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;

public class DeviceListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DeviceListAdapter() {
        super(R.layout.item_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item string is not read, so the row count is the only thing the data changes.
        helper.setImageResource(R.id.iv_device_type, R.mipmap.ic_device_nbiot)
                .setText(R.id.tv_device_type, "电子手环");
    }
}
