/*
 * Binds payment records into the item_payment_records layout, showing the students' names, the
 * price, a payment-method label and the creation time as given. The label comes from the server
 * code: ALIPAY shows 支付宝支付 and WXPAY shows 微信支付.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.PaymentRecordsRsp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PaymentRecordsAdapter extends BaseQuickAdapter<PaymentRecordsRsp.DataBean.RowsBean, BaseViewHolder> {

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public PaymentRecordsAdapter() {
        super(R.layout.item_payment_records);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentRecordsRsp.DataBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getStudentNames());
        // String.valueOf prints the price exactly as the bean returns it, with no currency or
        // decimal formatting.
        helper.setText(R.id.tv_amount, String.valueOf(item.getPrice()));
        String payWay = item.getPayWay();
        // TextUtils.equals accepts a null payWay. Any code other than the two listed leaves
        // tv_pay_way's text unchanged.
        if (TextUtils.equals("ALIPAY", payWay)) {
            helper.setText(R.id.tv_pay_way, "支付宝支付");
        } else if (TextUtils.equals("WXPAY", payWay)) {
            helper.setText(R.id.tv_pay_way, "微信支付");
        }
        helper.setText(R.id.tv_time, item.getCreateTime());
    }
}
