/*
 * Binds a monthly bill row: the month, the amount owed that month, the extra call minutes and the
 * overage fee. An expand flag on each MonthCost decides whether the minutes and fee lines are
 * shown or collapsed, and it also chooses the arrow image. The owning screen toggles that flag and
 * rebinds.
 */
package com.peldavik.securityschool.adapter;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MonthCost;

import java.text.DecimalFormat;

public class CostPaymentDetailListAdapter extends BaseQuickAdapter<MonthCost, BaseViewHolder> {
    private TextView call;
    private TextView charge;
    private ImageView arrow;
    private ConstraintLayout layout;

    public CostPaymentDetailListAdapter() {
        super(R.layout.item_pay_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthCost item) {
        // A row whose month is empty is skipped entirely, so none of its views are set.
        if(!TextUtils.isEmpty(item.getChargeMonth())) {
            // Only the first hyphen is replaced, so "Y-M" becomes "Y年M", and the next line appends
            // "月".
            String date = item.getChargeMonth().replaceFirst("-","年");
            helper.setText(R.id.tv_month, date + "月");
            helper.setText(R.id.tv_month_money, "当月欠费：￥" + item.getVoiceCost());
            // A pattern made only of optional digits prints no trailing zeros or stray decimal
            // point, so 12.50 shows as "12.5" and 30.0 shows as "30".
            DecimalFormat decimalFormat=new DecimalFormat("###################.###########");
            helper.setText(R.id.tv_call, "通话超量：" + decimalFormat.format(item.getExtraVoiceUsage()) + "分钟");
            helper.setText(R.id.tv_charge, "超量费用：￥" + item.getExtraCost());
            // When isClose() is false the detail lines are GONE, which removes their space, and
            // the down arrow is shown. When it is true they are visible with the up arrow.
            if (!item.isClose()) {
                helper.getView(R.id.tv_call).setVisibility(View.GONE);
                helper.getView(R.id.tv_charge).setVisibility(View.GONE);
                helper.setBackgroundRes(R.id.arrow, R.mipmap.arrow_down);
            } else {
                helper.getView(R.id.tv_call).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_charge).setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.arrow, R.mipmap.arrow_up);
            }
        }
    }
}
