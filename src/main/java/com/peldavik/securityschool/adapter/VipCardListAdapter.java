/*
 * Shows each VIP card option in item_vip_card: the discounted price as a bare number, the original
 * price with a 元 suffix and struck through, and the card name. The selection highlight on the
 * container and the name follows the item's isSelected flag.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.VipListBean;

public class VipCardListAdapter extends BaseQuickAdapter<VipListBean.DataBean, BaseViewHolder> {

    public VipCardListAdapter() {
        super(R.layout.item_vip_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipListBean.DataBean item) {
        helper.setText(R.id.tv_card_discount_price, String.valueOf(item.getDiscountPrice()))
                .setText(R.id.tv_card_price, item.getPrice() + "元")
                .setText(R.id.tv_card_type, item.getName());
        ConstraintLayout cl = helper.getView(R.id.cl_park_card);
        TextView tvCardType = helper.getView(R.id.tv_card_type);
        TextView tvCardPrice = helper.getView(R.id.tv_card_price);
        // Selection is set again on every bind, so after the flag on the data item changes and the
        // adapter is notified, the highlight updates and recycled rows lose any stale state.
        cl.setSelected(item.isSelected());
        tvCardType.setSelected(item.isSelected());
        tvCardPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
    }
}
