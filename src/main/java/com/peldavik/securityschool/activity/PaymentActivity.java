/*
 * Lets a user pick student records whose communication fee is due, pay for them through Alipay or
 * WeChat, and confirm the order with the server. onResume asks the presenter for pay info, and its
 * callback builds one selectable card per record and renders the HTML summary in the WebView. The
 * pay button sums the selected records, opens a SelectPayDialog, and the chosen channel is sent
 * with communicatePay, whose response stores the trade number and starts the matching SDK. Both
 * channels end in payStatusCheck: Alipay through a handler message posted from a worker thread,
 * WeChat through a WXPayResultEvent on EventBus. A "SUCCESS" status opens the success page with
 * the total.
 */
package com.peldavik.securityschool.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.peldavik.securityschool.utils.MoneyUtil;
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

@Route(path = "/pay/payment")
public class PaymentActivity extends BaseTopBarActivity implements PaymentContract.View {
    /**
     * Set to "ALIPAY" or "WXPAY" when a channel is picked in the dialog. communicatePaySuccess and
     * both status checks read it, so it must be set before the order request goes out.
     */
    private String mPayWay = "";
    /**
     * The what code that payV2's worker thread puts on its message and handleMessage matches.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Holds each card view added by initCardView, in display order, and is recreated on every
     * pay-info load.
     */
    private ArrayList<LinearLayout> layoutList;
    /**
     * Trade number from the latest communicatePay response, passed to payStatusCheck after either
     * SDK returns.
     */
    private String mOutTradeNo;
    /**
     * Total of the selection confirmed by the last pay-button click, forwarded to the success page
     * as "totalPrice".
     */
    private double mTotalPrice;
    private PaymentPresenter<PaymentContract.View> mPresenter;
    @BindView(R.id.ll_card)
    LinearLayout llCard;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.btn_payment)
    Button btnPayment;

    /**
     * HTML fragment from the pay info that loadH5Content wraps into a full page.
     */
    private String summary;

    private static final String TAG = PaymentActivity.class.getSimpleName();

    /**
     * The same bean objects are toggled by card clicks and read by the pay button, so their
     * selected flags are the only link between what the user ticked and what gets ordered.
     */
    private List<GetPayInfo.DataBean.StudentRecordVoListBean> studentRecordVoList;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mPresenter != null) {
                            mPresenter.payStatusCheck(mOutTradeNo,mPayWay);
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if(TextUtils.equals(resultStatus, "6001")){
                            // The "6001" status only shows the cancel toast and returns, with no
                            // server check and no failure message.
                            showToast("支付已取消");
                            return;
                        }
                        // The failure text falls back from the result to the memo to a fixed
                        // message, so an empty result still shows something.
                        String resultInfo = payResult.getResult();
                        if (TextUtils.isEmpty(resultInfo))
                            resultInfo = payResult.getMemo();
                        if (TextUtils.isEmpty(resultInfo))
                            resultInfo = "支付失败";

                        showToast(resultInfo);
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
        // The right-hand "缴费记录" button opens the payment records page.
        start("/pay/records");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setRightText("缴费记录");
        setTopBarTitle("通讯费用充值");
        // Settings are applied here so they are in place before the first summary is loaded.
        initWebview();
        // Registration is needed to receive WXPayResultEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
        mPresenter = new PaymentPresenter<>();
        // The presenter is attached here, before onResume issues its first request, which relies
        // on mPresenter being non-null.
        mPresenter.onAttach(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        long userId = PreferenceUtils.getInstance(mContext).getUserId();
        // Pay info is fetched again each time the activity returns to the foreground, so cards and
        // selections reflect the server's latest data.
        mPresenter.getPayInfo(userId);
    }
    /**
     * 加载数据布局
     * @param bean
     */
    private void initCardView(GetPayInfo bean) {

        // With no records the page closes itself instead of showing an empty list.
        if (bean == null || bean.getData() == null || AndroidUtils.isEmpty(bean.getData().getStudentRecordVoList())) {
            finish();
            return;
        }
        layoutList = new ArrayList<>();
        // Earlier cards are removed so repeated onResume loads do not stack duplicates.
        llCard.removeAllViews();

        // The new list replaces the old one, so selections start again from the flags the server
        // sent.
        studentRecordVoList = bean.getData().getStudentRecordVoList();
        summary = bean.getData().getSummary();

        loadH5Content();

        if (studentRecordVoList==null || studentRecordVoList.size() == 0) {
            return;
        }

        for (GetPayInfo.DataBean.StudentRecordVoListBean studentBean : studentRecordVoList) {
            // IMMEDIATE_CHARGE records get no card, and the pay button skips them too, so they are
            // never ordered from this page.
            if (studentBean == null||studentBean == null ||TextUtils.equals("IMMEDIATE_CHARGE", studentBean.getChargeStrategy())){
                continue;
            }
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.payment_card, null);
            ImageView iv_check=layout.findViewById(R.id.iv_check);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The click changes only the bean's flag and this card's check icon; the pay
                    // button later reads the flag from the bean.
                    GetPayInfo.DataBean.StudentRecordVoListBean listBean = studentBean;
                    boolean selected = listBean.isSelected();
                    listBean.setSelected( !selected );
                    iv_check.setBackgroundResource( listBean.isSelected()  ? R.mipmap.payment_check : R.mipmap.ic_weixuanzhong);
                }
            });
            ImageView icon = layout.findViewById(R.id.iv_icon);
            TextView name = layout.findViewById(R.id.tv_name);
            TextView bandNo = layout.findViewById(R.id.tv_bandNo);
            TextView date = layout.findViewById(R.id.tv_date);
            TextView over_time = layout.findViewById(R.id.over_time);
            TextView moeny = layout.findViewById(R.id.tv_moeny);

            // The initial icon follows the selected flag as delivered in the bean.
            iv_check.setBackgroundResource( studentBean.isSelected() ? R.mipmap.payment_check : R.mipmap.ic_weixuanzhong);

            if (!TextUtils.isEmpty(studentBean.getPortrait())) {
                Glide.with(this).load(studentBean.getPortrait()).apply(RequestOptions.circleCropTransform()).into(icon);
            }

            name.setText(studentBean.getStudentName());
            bandNo.setText(studentBean.getDoId());
            date.setText(DateUtils.formatDate(studentBean.getEndTime(), "yyyy/MM/dd"));
            // A negative value means overdue: -3 shows "已超期使用：3天", while 0 or more shows normal
            // use.
            int validDays = studentBean.getExtendedDays();
            if (validDays >= 0) {
                over_time.setText("正常使用中");
            } else {
                over_time.setText("已超期使用：" + (0 - validDays) + "天");
            }
            moeny.setText("¥" + MoneyUtil.formatMoney(studentBean.getDiscountPrice()) + "/月");
            llCard.addView(layout);
            layoutList.add(layout);
        }

    }
    /**
     * H5 处理
     */
    private void loadH5Content() {

        if(!TextUtils.isEmpty(summary)) {

            // Screen width in dp for the image script: 1080 px at density 3.0 gives 360.
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            float dpi = mContext.getResources().getDisplayMetrics().density;

            Log.e(TAG , "screenWidth "+screenWidth+"dpi:"+dpi + "::" + screenWidth/dpi);

            // On page load, images wider than the screen width in dp get width 100% and auto
            // height; narrower ones get a proportional percentage, e.g. a 180-wide image on a 360
            // dp screen gets 50%.
            String js = "<script type='text/javascript'>" +
                    "window.onload = function(){var $img = document.getElementsByTagName('img');for(var p=0;p<$img.length;p++){ " +
                    "if($img[p].width>" + screenWidth/dpi +"){" +
                    "$img[p].style.width = '100%';$img[p].style.height ='auto'}else{var w= (100*$img[p].width/ "+screenWidth/dpi + "+'%');$img[p].style.width=w;}}}" +
                    "</script>";
            String resultStr = "<html><body>" + summary + js +"</body></html>";

            Log.e(TAG , "resultStr" + resultStr);

            // Loaded with a null base URL as a UTF-8 HTML string.
            webView.loadDataWithBaseURL(null, resultStr,"text/html", "utf-8",null);
        }

    }

    @Override
    protected void setListener() {
        //确认充值
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Nothing to pay for until pay info has loaded.
                if( studentRecordVoList == null || studentRecordVoList.size() == 0 ){
                    return  ;
                }
                List<CommunicatePayRep.PayDtoList> list = new ArrayList<>();

                double totalPrice = 0;

                // Every selected record except IMMEDIATE_CHARGE ones goes into the order, and its
                // discount price is added to the total.
                for (GetPayInfo.DataBean.StudentRecordVoListBean bean : studentRecordVoList) {
                    if (bean == null)continue;
                    if (!bean.isSelected())continue;
                    if ( TextUtils.equals("IMMEDIATE_CHARGE", bean.getChargeStrategy()) )continue;
                    CommunicatePayRep.PayDtoList payDtoBean = new CommunicatePayRep.PayDtoList();
                    payDtoBean.setStudentId(bean.getStudentId());
                    payDtoBean.setCostId(bean.getCostId());
                    list.add(payDtoBean);
                    totalPrice += bean.getDiscountPrice();
                }
                //总价为0时提示选择学生
                if ( totalPrice == 0 ){
                    showToast("请选择学生");
                    return  ;
                }
                // Saved here so the value is still available when the asynchronous status check
                // later opens the success page.
                mTotalPrice = totalPrice ;
                SelectPayDialog selectPayDialog = new SelectPayDialog(PaymentActivity.this,totalPrice);
                // A real Dialog is shown through VdsAgent.showDialog; otherwise plain show() is
                // used.
                if (!(selectPayDialog instanceof Dialog)) {
                    selectPayDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) selectPayDialog);
                }
                selectPayDialog.setOnSelectPayListener(new SelectPayDialog.OnSelectPayListener() {
                    @Override
                    public void onSelected(SelectPayDialog.Pay pay) {
                        long userId = PreferenceUtils.getInstance(PaymentActivity.this).getUserId();
                        // ZFB maps to "ALIPAY"; any other choice maps to "WXPAY".
                        mPayWay = pay == SelectPayDialog.Pay.ZFB ? "ALIPAY":"WXPAY";
                        CommunicatePayRep communicatePayRep = new CommunicatePayRep();
                        communicatePayRep.setUserId(userId);
                        communicatePayRep.setPayWay(mPayWay);
                        // The list was built at click time, so toggling cards while the dialog is
                        // open does not change this order.
                        communicatePayRep.setPayDtoList(list);
                        // The presenter answers through communicatePaySuccess.
                        mPresenter.communicatePay(communicatePayRep);

                    }
                });

            }
        });

    }

    @Override
    protected void networkDisconnected() {


    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
        // its result map to mHandler as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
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
    public void onGetPayInfoSuccess(GetPayInfo bean) {
        // A response without data is ignored and the current cards stay.
        if ( bean != null && bean.getData() != null){
           initCardView(bean);
        }
    }

    @Override
    public void communicatePaySuccess(CommunicatePayRsp rsp) {
        // The trade number is stored first so the status check after either SDK returns refers to
        // this order.
        mOutTradeNo = rsp.getData().getOutTradeNo();
        if(TextUtils.equals(mPayWay,"ALIPAY")){
            payV2(rsp.getData().getOrderString());
        }else if(TextUtils.equals(mPayWay,"WXPAY")){
            // The install check runs before WX_Pay is built; without WeChat only a toast is shown.
            if(  ! isWXAppInstalled()){
                showToast("请先安装微信");
                return;
            }
            String jsonString = rsp.getData().getOrderString();
            WX_Pay wx_pay = new WX_Pay(this);
            // A false return from pay shows a failure toast; otherwise the outcome is handled in
            // onWxPayResultEvent.
            if(!wx_pay.pay(jsonString)){
                showToast("支付失败");
            }
        }

    }

    @Override
    public void payStatusCheckSuccess(StatusCheckRsp rsp) {
        if ( rsp != null && rsp.getData() != null ){
            String status = rsp.getData().getStatus();
            // Only "SUCCESS" broadcasts RechargeEvent and opens the success page with mTotalPrice;
            // any other status shows the server's message.
            if(TextUtils.equals("SUCCESS",status)){

                EventBus.getDefault().post(new RechargeEvent());

                Bundle bundle = new Bundle();
                bundle.putDouble("totalPrice",mTotalPrice);
                start("/pay/success",bundle);
            }else{
                showToast(rsp.getMessage());
            }
        }

    }

    private void initWebview() {
        WebSettings ws = webView.getSettings();
        // JavaScript must be on for the image-sizing script injected by loadH5Content.
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setUseWideViewPort(true);//将图片调整到适合webview的大小
        ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setSupportZoom(true);
        // Text is rendered at 300 percent of its normal size.
        ws.setTextZoom(300);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21 on, hence the version check.
            ws.setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW );
        }
    }


    /**
     * 判断微信是否安装
     * @return
     */
    private boolean isWXAppInstalled() {
        // An API instance with a null app id is used here only to query whether WeChat is
        // installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        return msgApi.isWXAppInstalled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initUi so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * EventBus 收到消息回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResultEvent(WXPayResultEvent event){
        Log.i(TAG, "onWxPayResultEvent: ");
        // Any WXPayResultEvent triggers the check regardless of its contents; the server's status
        // decides what the user sees.
        mPresenter.payStatusCheck(mOutTradeNo,mPayWay);
    }
}
