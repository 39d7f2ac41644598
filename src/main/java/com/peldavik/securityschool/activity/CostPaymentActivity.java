/*
 * Lets a user pay the voice costs of their students. On every resume it asks the presenter for pay
 * info, shows one card per student with that student's cost, and sums those costs into the total.
 * The pay button opens a pay-method dialog, and the chosen way plus the collected student ids go
 * to the presenter. Its success callback starts either an Alipay task on a background thread or a
 * WeChat payment. Both paths end in a status check that uses the stored out-trade number and pay
 * way, and only a SUCCESS status opens the success page with the total.
 */
package com.peldavik.securityschool.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CommunicateCostPayRep;
import com.peldavik.securityschool.bean.CommunicatePayRsp;
import com.peldavik.securityschool.bean.CostPayStudentBean;
import com.peldavik.securityschool.bean.CostPayStudentBeanEvent;
import com.peldavik.securityschool.bean.StatusCheckRsp;
import com.peldavik.securityschool.bean.WXPayResultEvent;
import com.peldavik.securityschool.contract.CostPaymentContract;
import com.peldavik.securityschool.presenter.CostPaymentPresenter;
import com.peldavik.securityschool.utils.PayResult;
import com.peldavik.securityschool.view.SelectPayDialog;
import com.peldavik.securityschool.wxapi.WX_Pay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/pay/cost/payment")
public class CostPaymentActivity extends BaseTopBarActivity implements CostPaymentContract.View {

    @BindView(R.id.btn_payment)
    Button btnPayment;
    @BindView(R.id.ll_card)
    LinearLayout llCard;

    /**
     * Attached in initUi and set to null in onDestroy.
     */
    private CostPaymentPresenter<CostPaymentContract.View> mPresenter;
    /**
     * Sum of voiceTotalCost over the non-null beans from the last card build. Zero blocks the pay
     * button; the value is shown in the dialog and passed to the success page.
     */
    private double mTotalPrice;
    /**
     * Student list from the last response with a non-null list; it stays null until then.
     */
    private List<CostPayStudentBean.DataBean> data;
    /**
     * Either "ALIPAY" or "WXPAY", set when a method is picked. It chooses the payment branch and
     * is sent with each status check.
     */
    private String mPayWay;
    /**
     * Taken from the last communicatePay response, so status checks refer to that order.
     */
    private String mOutTradeNo;
    /**
     * Inflated cards, in the same order they were added to llCard.
     */
    private ArrayList layoutList;
    /**
     * Student ids in card order, sent as the studentIds of the pay request.
     */
    private ArrayList<Long> list;
    private double voiceTotalCost;

    /**
     * Message what-code that tags Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cost_payment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("通讯费用充值");
        // Registration is needed for onWxPayResultEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
        mPresenter = new CostPaymentPresenter<>();
        mPresenter.onAttach(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume rebuilds the cards whenever the page returns to the
        // foreground.
        long userId = PreferenceUtils.getInstance(mContext).getUserId();
        mPresenter.getPayInfo(userId);
    }

    private void initCardView(CostPayStudentBean data) {

        // A null response or null list finishes the activity. An empty list only clears the cards
        // and returns before the total is reset, so the pay button's data-size check is what
        // blocks payment then.
        if (data != null && data.getData() != null) {

            layoutList = new ArrayList();
            // Old cards are removed because every resume builds them again.
            llCard.removeAllViews();

            this.data = data.getData();

            if (this.data == null || this.data.size() == 0) {
                return;
            }

            // Reset before summing; for example, students costing 12.5 and 7.5 give a total of
            // 20.0.
            mTotalPrice = 0;

            list = new ArrayList<>();

            for (final CostPayStudentBean.DataBean dataBean : this.data) {
                // Null entries get no card, id or cost.
                if (dataBean == null) {
                    continue;
                }

                LinearLayout costPaymentCard = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.cost_payment_card, null);

                TextView tv_detail = costPaymentCard.findViewById(R.id.tv_detail);
                // Posts this student's values as a sticky event before routing to the detail page,
                // so that page can still receive the event after it subscribes.
                tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CostPayStudentBeanEvent costPayStudentBeanEvent = new CostPayStudentBeanEvent();
                        costPayStudentBeanEvent.setMonthCost(dataBean.getMonthCost());
                        costPayStudentBeanEvent.setStudentName(dataBean.getStudentName());
                        costPayStudentBeanEvent.setPortrait(dataBean.getPortrait());
                        costPayStudentBeanEvent.setVoiceTotalCost(dataBean.getVoiceTotalCost());
                        EventBus.getDefault().postSticky(costPayStudentBeanEvent);

                        start("/pay/cost/payment/detail");
                    }
                });

                ImageView icon = costPaymentCard.findViewById(R.id.iv_icon);
                TextView name = costPaymentCard.findViewById(R.id.tv_name);
                TextView bandNo = costPaymentCard.findViewById(R.id.tv_bandNo);

                // Shown as, for example, "￥12.5元".
                bandNo.setText("￥" + dataBean.getVoiceTotalCost() + "元");

                String portrait = dataBean.getPortrait();
                // The portrait is loaded with a circle crop only when the URL is non-empty;
                // otherwise the layout's own image stays.
                if (!TextUtils.isEmpty(portrait)) {
                    Glide.with(this).load(portrait).apply(RequestOptions.circleCropTransform()).into(icon);
                }
                name.setText(dataBean.getStudentName());
                llCard.addView(costPaymentCard);
                layoutList.add(costPaymentCard);

                list.add(dataBean.getStudentId());
                mTotalPrice += dataBean.getVoiceTotalCost();
            }

        } else {
            finish();
        }

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected void setListener() {
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens until a non-empty list with a non-zero total has been loaded.
                if (data == null || data.size() == 0 || mTotalPrice == 0) {
                    return;
                }
                SelectPayDialog selectPayDialog = new SelectPayDialog(CostPaymentActivity.this, mTotalPrice);
                selectPayDialog.show();
                selectPayDialog.setOnSelectPayListener(new SelectPayDialog.OnSelectPayListener() {
                    @Override
                    public void onSelected(SelectPayDialog.Pay type) {
                        long userId = PreferenceUtils.getInstance(CostPaymentActivity.this).getUserId();
                        // Any choice other than ZFB is sent as WXPAY.
                        mPayWay = type == SelectPayDialog.Pay.ZFB ? "ALIPAY" : "WXPAY";
                        CommunicateCostPayRep payRep = new CommunicateCostPayRep();
                        payRep.setUserId(userId);
                        payRep.setPayWay(mPayWay);
                        payRep.setStudentIds(list);
                        mPresenter.communicatePay(payRep);
                    }
                });
            }
        });
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void onGetPayInfoSuccess(CostPayStudentBean data) {
        if (data != null && data.getData() != null) {
            initCardView(data);
        }
    }

    /**
     * Created as a field of the activity on the main thread, so handleMessage runs there. This
     * lets results from the Alipay thread show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // A client-side 9000 does not open the success page by itself; that waits for
                    // payStatusCheck to report SUCCESS.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功，调用查询状态接口
                        if (mPresenter != null) {
                            mPresenter.payStatusCheck(mOutTradeNo, mPayWay);
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")){
                        showToast("支付已取消");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        String resultInfo = payResult.getResult();

                        if (TextUtils.isEmpty(resultInfo)) {
                            resultInfo = payResult.getMemo();
                        }
                        if (TextUtils.isEmpty(resultInfo)) {
                            resultInfo = "支付失败";
                        }
                        showToast(resultInfo);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {

        // PayTask.payV2 blocks until the user finishes, so it runs on a new thread and hands its
        // result map to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CostPaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void communicatePaySuccess(CommunicatePayRsp data) {
        // Stored before branching, so either payment path checks the same order later.
        mOutTradeNo = data.getData().getOutTradeNo();
        if (TextUtils.equals(mPayWay, "ALIPAY")) {
            payV2(data.getData().getOrderString());
        } else if (TextUtils.equals(mPayWay, "WXPAY")) {

            // Without WeChat a toast is shown and no payment starts, although the out-trade number
            // is already stored.
            if (!isWXAppInstalled()) {
                showToast("请先安装微信");
                return;
            }

            String jsonString = data.getData().getOrderString();

            WX_Pay wx_pay = new WX_Pay(this);
            // A false return means the request was not started. The actual payment outcome arrives
            // later as a WXPayResultEvent.
            if (!wx_pay.pay(jsonString)) {
                showToast("支付失败");
            }

        }

    }

    @Override
    public void payStatusCheckSuccess(StatusCheckRsp data) {
        if (data == null || data.getData() == null) {
            return;
        }

        String status = data.getData().getStatus();

        // Only the exact status "SUCCESS" opens the success page; any other status shows the
        // server's message.
        if (TextUtils.equals("SUCCESS", status)) {

            Bundle bundle = new Bundle();
            bundle.putDouble("totalPrice", mTotalPrice);

            start("/pay/success", bundle);

        } else {
            showToast(data.getMessage());
        }
    }

    private boolean isWXAppInstalled() {
        // Built with a null app id, only to ask whether WeChat is installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(CostPaymentActivity.this, null);
        return msgApi.isWXAppInstalled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches the presenter and drops it so its callbacks no longer reach this activity.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResultEvent(WXPayResultEvent event) {
        // Every WeChat result event, paid or not, triggers a status check with the stored
        // out-trade number and pay way.
        mPresenter.payStatusCheck(mOutTradeNo, mPayWay);
    }
}
