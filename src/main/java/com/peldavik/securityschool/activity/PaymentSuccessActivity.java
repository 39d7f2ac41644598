/*
 * Shows the amount just paid, read from the "totalPrice" extra, and its finish button goes to the
 * home route.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.securityschool.R;

@Route(path = "/pay/success")
public class PaymentSuccessActivity extends BaseTopBarActivity  {

    @BindView(R.id.tv_charge)
    TextView tvCharge;

    @BindView(R.id.tv_finish)
    TextView tvFinish;

    private double mTotalPrice;

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_success;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // A missing extra gives 0; the double is printed with Java's default formatting, so 30
        // shows as "30.0元".
        mTotalPrice = getIntent().getDoubleExtra("totalPrice",0);
        tvCharge.setText("已成功缴纳通讯费" + mTotalPrice + "元" );
    }

    @Override
    protected void initData() {
        // The top-bar title is set in initData rather than in initUi.
        setTopBarTitle("缴费成功");

    }

    @Override
    protected void setListener() {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
               VdsAgent.onClick(this, v);
               // Finishing navigates to "/home/home" instead of returning to the payment page.
               start("/home/home");
            }
        });

    }

    @Override
    protected void networkDisconnected() {

    }
}
