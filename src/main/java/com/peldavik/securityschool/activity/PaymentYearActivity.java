/*
 * Lets a user pay a one-, two- or three-year communication fee for a student, then confirms the
 * payment with the server. initUi attaches a PaymentPresenter and requests pay info.
 * onGetPayInfoSuccess takes the first charged IMMEDIATE_CHARGE record, fills the header and the
 * three prices, and preselects one year. Tapping a period row sets mTotalPrice and selectPrice.
 * The pay button builds the request and lets the user pick Alipay or WeChat in SelectPayDialog,
 * and communicatePaySuccess starts the chosen SDK. The Alipay handler on status 9000 and the
 * WeChat result event both call payStatusCheck with the stored trade number and pay way; a SUCCESS
 * answer posts RechargeEvent and opens the success page.
 */
package com.peldavik.securityschool.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CommunicatePayRep;
import com.peldavik.securityschool.bean.CommunicatePayRsp;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.RechargeEvent;
import com.peldavik.securityschool.bean.StatusCheckRsp;
import com.peldavik.securityschool.bean.WXPayResultEvent;
import com.peldavik.securityschool.contract.PaymentContract;
import com.peldavik.securityschool.presenter.PaymentPresenter;
import com.peldavik.securityschool.utils.JsonUtil;
import com.peldavik.securityschool.utils.PayResult;
import com.peldavik.securityschool.view.SelectPayDialog;
import com.peldavik.securityschool.wxapi.WX_Pay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The router opens this screen by the path /pay/payment/year.
 */
@Route(path = "/pay/payment/year")
@Instrumented
public class PaymentYearActivity extends BaseTopBarActivity implements PaymentContract.View, View.OnClickListener {
    @BindView(R.id.tv_first_year_money)
    TextView tv_money1;
    @BindView(R.id.tv_second_year_money)
    TextView tv_money2;
    @BindView(R.id.tv_third_year_money)
    TextView tv_money3;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_first)
    ConstraintLayout ll_first;
    @BindView(R.id.ll_second)
    ConstraintLayout ll_second;
    @BindView(R.id.ll_third)
    ConstraintLayout ll_third;
    @BindView(R.id.iv_third)
    ImageView iv_third;
    @BindView(R.id.iv_second)
    ImageView iv_second;
    @BindView(R.id.iv_first)
    ImageView iv_first;
    @BindView(R.id.btn_payment)
    TextView btn_payment;
    /**
     * These header views are looked up with findViewById in initUi rather than bound, so they stay
     * null until initUi runs.
     */
    ImageView icon;
    TextView name;
    TextView bandNo;
    /**
     * Created and attached in initUi, then detached and set to null in onDestroy.
     */
    private PaymentPresenter<PaymentContract.View> mPresenter;
    /**
     * Prices for one, two and three years, read from the priceJson keys "1", "2" and "3". They
     * stay 0.0 when priceJson is empty.
     */
    private double money1;
    private double money2;
    private double money3;
    /**
     * Built from the record's timestamp in onGetPayInfoSuccess. While it is null, onClick ignores
     * taps on the period rows.
     */
    private Calendar cal;
    /**
     * Expiry dates one, two and three years after the record's now value. For example, from 15
     * March of year Y they fall on 15 March of Y+1, Y+2 and Y+3.
     */
    private Date time1;
    private Date time2;
    private Date time3;
    /**
     * Amount for the selected period. It is shown in SelectPayDialog and passed as totalPrice to
     * the success page.
     */
    private double mTotalPrice;
    /**
     * Trade number returned by communicatePay. Both status-check paths send it back to the server.
     */
    private String mOutTradeNo;
    /**
     * Either ALIPAY or WXPAY, set when the user picks a method in the dialog. It decides which SDK
     * communicatePaySuccess starts, and it is sent with payStatusCheck.
     */
    private String mPayWay;
    /**
     * Records from the last pay-info response. The pay button walks them again to build the pay
     * request.
     */
    private List<GetPayInfo.DataBean.StudentRecordVoListBean> studentRecordVoList;
    /**
     * Message code the Alipay worker thread uses to hand its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    // 支付结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Receives the result map that payV2 posts from its worker thread. The handler was created
        // with the activity, so this runs on the main looper, where toasts and UI work are
        // allowed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2. PayResult wraps it to read the
                    // status, result and memo.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //进行服务器校验
                        if (mPresenter != null) {
                            // Status 9000 only starts a server check. The success page opens only
                            // if that check returns SUCCESS.
                            mPresenter.payStatusCheck(mOutTradeNo, mPayWay);
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // Status 6001 is treated as a user cancel and gets its own message.
                            showToast("支付已取消");
                        } else {
                            // Other statuses fall back from result to memo to a fixed failure
                            // text, so the toast is never blank.
                            String resultInfo = payResult.getResult();
                            if (TextUtils.isEmpty(resultInfo)) {
                                resultInfo = payResult.getMemo();
                            }
                            if (TextUtils.isEmpty(resultInfo)) {
                                resultInfo = "支付失败";
                            }
                            showToast(resultInfo);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRightClick(View view) {
        // The right-hand top-bar text set in initUi opens the payment records screen.
        start("/pay/records");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_year;
    }

    /**
     * Registers with EventBus before any payment can start, so the WeChat result event can reach
     * onWxPayResultEvent; onDestroy unregisters it. Pay info is requested for the user id stored
     * in preferences.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        setRightText("缴费记录");
        setTopBarTitle("通讯费用充值");
        EventBus.getDefault().register(this);
        icon = findViewById(R.id.iv_icon);
        name = findViewById(R.id.tv_name);
        bandNo = findViewById(R.id.tv_bandNo);
        // The presenter is attached to this view before getPayInfo is called.
        mPresenter = new PaymentPresenter<>();
        mPresenter.onAttach(this);
        long userId = PreferenceUtils.getInstance(mContext).getUserId();
        mPresenter.getPayInfo(userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ll_first.setOnClickListener(this);
        ll_second.setOnClickListener(this);
        ll_third.setOnClickListener(this);
        btn_payment.setOnClickListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    /**
     * Uses only the first record that is non-null, has charge strategy IMMEDIATE_CHARGE and has
     * isCharge true, then returns. Records that fail these checks are skipped. If none match, the
     * screen stays unfilled and cal stays null.
     */
    @Override
    public void onGetPayInfoSuccess(GetPayInfo payInfo) {
        if (payInfo != null && payInfo.getData() != null) {
            studentRecordVoList = payInfo.getData().getStudentRecordVoList();
            for (GetPayInfo.DataBean.StudentRecordVoListBean studentRecordVoListBean : studentRecordVoList) {
                if (studentRecordVoListBean != null
                        && TextUtils.equals("IMMEDIATE_CHARGE", studentRecordVoListBean.getChargeStrategy())) {
                    //是否已有费用记录
                    if (!studentRecordVoListBean.isCharge()) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(studentRecordVoListBean.getPortrait())) {
                        Glide.with(this).load(studentRecordVoListBean.getPortrait()).apply(RequestOptions.circleCropTransform()).into(icon);
                    }
                    name.setText(studentRecordVoListBean.getStudentName());
                    bandNo.setText(studentRecordVoListBean.getDoId());
                    String priceJson = studentRecordVoListBean.getPriceJson();
                    // Expiry dates are counted from the record's timestamp, not from the device
                    // clock.
                    long now = studentRecordVoListBean.getNow();
                    Date date = new Date(now);
                    // One calendar is advanced a year at each step, so time1, time2 and time3 are
                    // +1, +2 and +3 years. The calendar is left at +3 years.
                    cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.YEAR, 1);
                    time1 = cal.getTime();
                    cal.add(Calendar.YEAR, 1);
                    time2 = cal.getTime();
                    cal.add(Calendar.YEAR, 1);
                    time3 = cal.getTime();
                    // The preview starts at the one-year date, to match the default selection set
                    // below.
                    tv_time.setText("缴费后可使用至:" +
                            DateUtils.formatDate(time1, "yyyy-MM-dd"));
                    if (!TextUtils.isEmpty(priceJson)) {
                        // The values under keys "1", "2" and "3" must be numbers, because they are
                        // cast to Double.
                        Map map = JsonUtil.parse(priceJson, Map.class);
                        money1 = (Double) map.get("1");
                        money2 = (Double) map.get("2");
                        money3 = (Double) map.get("3");
                        String s = (String) map.get("COST_YEAR");
                        // Prices use Java's default double formatting, so 120 is shown as ¥120.0.
                        tv_money1.setText("¥" + money1);
                        tv_money2.setText("¥" + money2);
                        tv_money3.setText("¥" + money3);
                    }
                    // Defaults to the one-year option, with the same values onClick sets for
                    // ll_first. This also happens when priceJson is empty, in which case the
                    // amount is 0.0.
                    mTotalPrice = money1;
                    selectPrice = 1;
                    return;
                }
            }
        }
    }

    /**
     * Stores the trade number before starting either SDK, because both result paths pass it to
     * payStatusCheck. The orderString goes unchanged to the Alipay SDK or to WX_Pay. Any other
     * mPayWay value starts nothing.
     */
    @Override
    public void communicatePaySuccess(CommunicatePayRsp rsp) {
        mOutTradeNo = rsp.getData().getOutTradeNo();
        if (TextUtils.equals(mPayWay, "ALIPAY")) {
            payV2(rsp.getData().getOrderString());
        } else if (TextUtils.equals(mPayWay, "WXPAY")) {
            // Without WeChat installed, no payment starts, although mOutTradeNo has already been
            // stored.
            if (!isWXAppInstalled()) {
                showToast("请先安装微信");
            } else {
                String jsonString = rsp.getData().getOrderString();
                WX_Pay wx_pay = new WX_Pay(this);
                // A false return from WX_Pay.pay is shown as a payment failure.
                if (!wx_pay.pay(jsonString)) {
                    showToast("支付失败");
                }
            }
        }
    }


    /**
     * Only a SUCCESS status counts as paid. It posts RechargeEvent and opens /pay/success with the
     * selected amount. Any other status shows the server message, and a null response or null data
     * does nothing.
     */
    @Override
    public void payStatusCheckSuccess(StatusCheckRsp rsp) {
        if (rsp != null && rsp.getData() != null) {
            String status = rsp.getData().getStatus();
            if (TextUtils.equals("SUCCESS", status)) {
                EventBus.getDefault().post(new RechargeEvent());
                Bundle bundle = new Bundle();
                bundle.putDouble("totalPrice", mTotalPrice);
                start("/pay/success", bundle);

            } else {
                showToast(rsp.getMessage());
            }
        }
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread and posts
        // its result map to mHandler for the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentYearActivity.this);
                // The second argument asks the SDK to show its loading indicator while paying.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @return 是否已安装微信
     */
    private boolean isWXAppInstalled() {
        // Creates an IWXAPI with a null app id, used only to ask whether the WeChat app is
        // installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        return msgApi.isWXAppInstalled();
    }

    /**
     * Unregisters from EventBus and detaches the presenter. After this, mPresenter is null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * Runs on the main thread when a WeChat pay result event is posted. It ignores the event's
     * content and goes straight to the server check with the stored trade number and pay way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResultEvent(WXPayResultEvent event) {
        mPresenter.payStatusCheck(mOutTradeNo, mPayWay);
    }

    /**
     * Number of years chosen, from 1 to 3, sent as costTotal in the pay request. It is 0 until pay
     * info arrives or a row is tapped.
     */
    private int selectPrice;

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent instrumentation hook before handling it.
        VdsAgent.onClick(this, v);
        // Until onGetPayInfoSuccess has set cal and the dates, the period rows do nothing.
        if (cal == null && v.getId() != R.id.btn_payment) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_payment:
                // The pay button acts only after pay info has loaded. With a null or empty list,
                // the tap does nothing.
                if (studentRecordVoList != null && studentRecordVoList.size() != 0) {
                    List<CommunicatePayRep.PayDtoList> list = new ArrayList<>();
                    // Adds one pay entry, for the same first matching record that
                    // onGetPayInfoSuccess showed, then breaks. If no record matches, the list
                    // stays empty but the dialog still opens.
                    for (GetPayInfo.DataBean.StudentRecordVoListBean studentRecordVoListBean : studentRecordVoList) {
                        if (studentRecordVoListBean != null
                                && TextUtils.equals("IMMEDIATE_CHARGE", studentRecordVoListBean.getChargeStrategy())) {
                            //是否已有费用记录
                            if (!studentRecordVoListBean.isCharge()) {
                                continue;
                            } else {
                                CommunicatePayRep.PayDtoList payDtoBean = new CommunicatePayRep.PayDtoList();
                                payDtoBean.setStudentId(studentRecordVoListBean.getStudentId());
                                payDtoBean.setCostId(studentRecordVoListBean.getCostId());
                                // costTotal carries the year count, not the amount. For example,
                                // the two-year row sends 2, while mTotalPrice holds money2.
                                payDtoBean.setCostTotal(selectPrice);
                                list.add(payDtoBean);
                                break;
                            }
                        }
                    }
                    SelectPayDialog selectPayDialog = new SelectPayDialog(this, mTotalPrice);
                    VdsAgent.showDialog(selectPayDialog);
                    selectPayDialog.setOnSelectPayListener(new SelectPayDialog.OnSelectPayListener() {
                        @Override
                        public void onSelected(SelectPayDialog.Pay pay) {
                            long userId = PreferenceUtils.getInstance(PaymentYearActivity.this).getUserId();
                            // Any choice other than ZFB is treated as WeChat.
                            mPayWay = pay == SelectPayDialog.Pay.ZFB ? "ALIPAY" : "WXPAY";
                            CommunicatePayRep communicatePayRep = new CommunicatePayRep();
                            communicatePayRep.setUserId(userId);
                            communicatePayRep.setPayWay(mPayWay);
                            communicatePayRep.setPayDtoList(list);
                            mPresenter.communicatePay(communicatePayRep);
                        }
                    });
                }
                break;
            // Each row sets the price and the year count, highlights itself with bg_edit_content,
            // dims the other two rows, shows only its own check icon and previews its expiry date.
            case R.id.ll_first:
                mTotalPrice = money1;
                selectPrice = 1;
                ll_first.setBackground(getResources().getDrawable(R.drawable.bg_edit_content));
                ll_second.setBackground(getResources().getDrawable(R.drawable.bg_dark_count));
                ll_third.setBackground(getResources().getDrawable(R.drawable.bg_dark_count));
                iv_first.setVisibility(View.VISIBLE);
                iv_second.setVisibility(View.GONE);
                iv_third.setVisibility(View.GONE);
                tv_time.setText("缴费后可使用至:" +
                        DateUtils.formatDate(time1, "yyyy-MM-dd"));
                break;
            case R.id.ll_second:
                mTotalPrice = money2;
                selectPrice = 2;
                ll_first.setBackground(getResources().getDrawable(R.drawable.bg_dark_count));
                ll_second.setBackground(getResources().getDrawable(R.drawable.bg_edit_content));
                ll_third.setBackground(getResources().getDrawable(R.drawable.bg_dark_count));
                iv_first.setVisibility(View.GONE);
                iv_second.setVisibility(View.VISIBLE);
                iv_third.setVisibility(View.GONE);
                cal.add(Calendar.YEAR, 2);
                tv_time.setText("缴费后可使用至:" +
                        DateUtils.formatDate(time2, "yyyy-MM-dd"));
                break;
            case R.id.ll_third:
                mTotalPrice = money3;
                selectPrice = 3;
                ll_first.setBackground(getResources().getDrawable(R.drawable.bg_dark_count));
                ll_second.setBackground(getResources().getDrawable(R.drawable.bg_dark_count));
                ll_third.setBackground(getResources().getDrawable(R.drawable.bg_edit_content));
                iv_first.setVisibility(View.GONE);
                iv_second.setVisibility(View.GONE);
                iv_third.setVisibility(View.VISIBLE);
                cal.add(Calendar.YEAR, 3);
                tv_time.setText("缴费后可使用至:" +
                        DateUtils.formatDate(time3, "yyyy-MM-dd"));
                break;
            // Any other view id does nothing.
            default:
                break;
        }
    }

}
