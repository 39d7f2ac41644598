/*
 * Lists VIP purchase records, showing the card type label mapped from the level code, the purchase
 * time, the payment method label and the fee with a 元 suffix.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.VipBuyRecordResponseBean;

public class VipCardRecordListAdapter extends BaseQuickAdapter<VipBuyRecordResponseBean.DataBean.RowsBean, BaseViewHolder> {

    public VipCardRecordListAdapter() {
        super(R.layout.item_vip_card_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBuyRecordResponseBean.DataBean.RowsBean item) {
        helper.setText(R.id.tv_card_type, getTypeStatus(item.getVipLevelType()))
                .setText(R.id.tv_card_time, item.getTime())
                .setText(R.id.tv_card_way, item.getPayWay().equals("ALIPAY") ? "支付宝支付" : "微信支付")
                .setText(R.id.tv_card_accout, item.getFee() + "元");
    }

    /**
     * Maps a level code to a label, and codes outside the four cases keep the default 服务卡; for
     * example, "ONE_YEAR" gives 年卡 and "TWO_YEAR" gives 服务卡. A null vipType throws
     * NullPointerException at the String switch.
     */
    private String getTypeStatus(String vipType) {
        String s = "服务卡";
        switch (vipType) {
            case "ONE_MONTH":
                s = "月卡";
                break;
            case "ONE_YEAR":
                s = "年卡";
                break;
            case "THREE_YEAR":
                s = "3年卡";
                break;
            case "FIVE_YEAR":
                s = "5年卡";
                break;
        }
        return s;
    }

}
