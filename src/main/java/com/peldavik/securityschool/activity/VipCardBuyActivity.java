/*
 * Shows the user's current service card from preferences and lists the cards that can be bought,
 * which the presenter loads into setData. Tapping a row stores that card's id and discount price,
 * and the buy button opens a dialog for choosing a payment method. The order request then goes
 * through the presenter. The buyCardAliSuccess or buyCardWxSuccess callback receives a trade
 * number and an order string, and launches Alipay on a worker thread or WeChat through WX_Pay.
 * After either app returns, checkStatus is called with the stored mOutTradeNo and payWay, and only
 * a SUCCESS status opens the success page.
 */
package com.peldavik.securityschool.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.VipCardListAdapter;
import com.peldavik.securityschool.bean.VipBuyCheckResponseBean;
import com.peldavik.securityschool.bean.VipBuyResponseBean;
import com.peldavik.securityschool.bean.VipListBean;
import com.peldavik.securityschool.bean.WXPayResultEvent;
import com.peldavik.securityschool.contract.VipBuyContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.VipBuyPresenter;
import com.peldavik.securityschool.view.SelectPayDialog;
import com.peldavik.securityschool.wxapi.WX_Pay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 会员卡购买界面
@Route(path = "/vip/buy")
@Instrumented
public class VipCardBuyActivity extends BaseTopBarActivity implements VipBuyContract.View, BaseQuickAdapter.OnItemClickListener {

    private String TAG = VipCardBuyActivity.class.getSimpleName();

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.tv_vip_type)
    TextView tvVipType;
    @BindView(R.id.tv_vip_left_day)
    TextView tvVipLeftDay;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;

    private VipCardListAdapter mAdapter;
    private VipBuyPresenter<VipCardBuyActivity> mPresenter;
    /**
     * Read from preferences in initData. There -1 means no card has been bought, which keeps it
     * apart from 0, an expired card.
     */
    private long vipLeftDay = 0;  // 会员期限
    long vipLevelId;  // 月卡 年卡等等的ID
    double selectPrice;  // 价格
    String selectType; // 选择的类型
    String payWay; // 微信支付,支付宝支付
    /**
     * Set by both buy callbacks before the payment app opens, and read by the status check after
     * it returns. A newer order overwrites it.
     */
    String mOutTradeNo; // 订单号, 支付后查询订单状态用

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_buy;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setRightText("充值记录");
        setTopBarTitle("购买服务卡");
        // recyclerView view
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        rvDevice.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Gives every item a top gap of dimen x20, added to the spacing from the divider
        // decoration above.
        rvDevice.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = getResources().getDimensionPixelSize(R.dimen.x20);
            }
        });
        mAdapter = new VipCardListAdapter();
        rvDevice.setAdapter(mAdapter);
        // WeChat's result arrives as WXPayResultEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // init presenter
        mPresenter = new VipBuyPresenter<>();
        mPresenter.onAttach(this);
        // The card list arrives in setData.
        mPresenter.getData();
    }

    @Override
    protected void initData() {
        vipLeftDay = PreferenceUtils.getInstance(this).getVipLeftDay();
        String vipType = PreferenceUtils.getInstance(this).getVipType();
        // Maps the stored type code to a label. Any other code, including an empty one, falls to
        // default and is treated as no card.
        switch (vipType) {
            case "ONE_MONTH":
                vipType = "月卡";
                break;
            case "ONE_YEAR":
                vipType = "年卡";
                break;
            case "THREE_YEAR":
                vipType = "3年卡";
                break;
            case "FIVE_YEAR":
                vipType = "5年卡";
                break;
            default:
                vipLeftDay = -1; // 当购卡没有数据的时候vipLeftDay = 0,为了区别已购卡过期(即会员期限<=0的情况),设置初始值为-1
                vipType = "服务卡";
                break;
        }
        tvVipType.setText(vipType);
        // Checked in this order: 0 shows expired, -1 shows the no-card text, and any other value
        // is shown as days. For example, 30 becomes "有效期剩余30天".
        if (vipLeftDay == 0) {
            tvVipLeftDay.setText("服务卡已过期");
            hideLeftImg();
        } else if (vipLeftDay == -1) {
            tvCardType.setVisibility(View.GONE);
            tvVipType.setText("暂无服务卡");
            tvVipLeftDay.setText("年卡更优惠");
            hideLeftImg();
        } else {
            tvCardType.setVisibility(View.VISIBLE);
            tvVipLeftDay.setText("有效期剩余" + vipLeftDay + "天");
        }
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {  // 跳转到充值记录界面
        start("/sc/pay/vip/recharge/record/list");
    }

    @Override
    public void setData(VipListBean vipListBean) {
        // Without data the list stays as it was, and the user only sees a toast.
        if ((vipListBean == null) || (vipListBean.getData() == null)) {
            showToast("网络异常，请稍后重试");
            return;
        }
        // Making the first card the default sets vipLevelId and the price before any tap, so
        // buying works without a selection.
        selectCard(vipListBean.getData().get(0));
        vipListBean.getData().get(0).setSelected(true);  // 默认设置选中第一个
        mAdapter.setNewData(vipListBean.getData());
    }

    @Override
    public void buyCardAliSuccess(VipBuyResponseBean bean) {
        // The trade number is stored even when Alipay is missing. The order string is used only if
        // Alipay is installed.
        mOutTradeNo = bean.getData().getOutTradeNo();
        if (!checkAliPayInstalled()) {
            showToast("请先安装支付宝");
        } else {
            payV2(bean.getData().getOrderString());
        }
    }

    // 支付宝支付: payV2 blocks while Alipay runs, so it runs on its own thread; whatever Alipay
    // answers, the server's order status decides.
    private void payV2(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PayTask(VipCardBuyActivity.this).payV2(orderInfo, true);
                // Goes back to the UI thread for the status check. The null test covers an
                // activity destroyed while Alipay was open, because onDestroy nulls mPresenter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPresenter != null) {
                            mPresenter.checkStatus(mOutTradeNo, payWay);
                        }
                    }
                });
            }
        }).start();
    }

    // 判断用户是否安装支付宝
    public boolean checkAliPayInstalled() {
        // Alipay counts as installed when some activity resolves this alipays scheme URI;
        // resolveActivity returns null if none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        if (componentName != null) {
            return true;
        }
        return false;
    }

    @Override
    public void buyCardWxSuccess(VipBuyResponseBean bean) {
        mOutTradeNo = bean.getData().getOutTradeNo();
        if (!isWXAppInstalled()) {
            showToast("请先安装微信");
        } else {
            String jsonString = bean.getData().getOrderString();
            WX_Pay wx_pay = new WX_Pay(this);
            // A false return means WeChat never got the request. On true the outcome comes back
            // later as a WXPayResultEvent.
            if (!wx_pay.pay(jsonString)) {
                showToast("支付失败");
            }
        }
    }

    // 判断用户是否安装微信
    private boolean isWXAppInstalled() {
        // A new IWXAPI is made on each call, only to ask whether WeChat is installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        return msgApi.isWXAppInstalled();
    }

    // WeChat's pay callback: the server's order status decides.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResultEvent(WXPayResultEvent event) {
        // Runs on the main thread and checks the most recent order, using its trade number and
        // payment method.
        mPresenter.checkStatus(mOutTradeNo, payWay);
    }

    @Override
    public void checkStatusSuccess(VipBuyCheckResponseBean bean) {
        // Only SUCCESS opens the success page, which refreshes the VIP days; otherwise the
        // server's message (e.g. not paid) is shown.
        if (bean != null && bean.getData() != null) {
            // TextUtils.equals accepts a null status, which then falls through to the server
            // message.
            if (TextUtils.equals("SUCCESS", bean.getData().getStatus())) {
                start("/vip/buy/success");
            } else {
                showToast(bean.getMessage());
            }
        }
    }

    @Override
    public void networkError() {
        super.networkError();
        // Only the displayed price is reset; selectPrice and vipLevelId keep the last selection.
        tvPrice.setText("0");
    }

    // 选中会员类型
    private void selectCard(VipListBean.DataBean goods) {
        // The discount price is both shown and later passed to the payment dialog. A value of
        // 199.0 displays as "199.0" through String.valueOf.
        selectPrice = goods.getDiscountPrice();
        selectType = goods.getType();
        vipLevelId = goods.getId();
        tvPrice.setText(String.valueOf(selectPrice));  // 设置最终的价格
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<VipListBean.DataBean> list = mAdapter.getData();
        VipListBean.DataBean goods = list.get(position);
        selectCard(goods);
        // 设置adapter选中状态
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == position);
        }
        mAdapter.setNewData(list);
    }

    @OnClick(R.id.tv_price_buy)
    public void onViewClicked() {

        SelectPayDialog selectPayDialog = new SelectPayDialog(this, selectPrice);
        // When the dialog is a Dialog, VdsAgent shows it; otherwise show() is called directly.
        if (!(selectPayDialog instanceof Dialog)) {
            selectPayDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) selectPayDialog);
        }
        selectPayDialog.setOnSelectPayListener(new SelectPayDialog.OnSelectPayListener() {
            @Override
            public void onSelected(SelectPayDialog.Pay pay) {
                // The user id is read at the moment of selection and sent with the chosen card's
                // vipLevelId.
                long userId = PreferenceUtils.getInstance(VipCardBuyActivity.this).getUserId();
                // Any choice other than ZFB goes to WeChat. payWay is set before the request so
                // the later status check uses the same method.
                if (pay == SelectPayDialog.Pay.ZFB) {  // 支付宝
                    payWay = "ALIPAY";
                    mPresenter.buyCardAli(payWay, userId, vipLevelId);
                } else {       // 微信支付
                    payWay = "WXPAY";
                    mPresenter.buyCardWx(payWay, userId, vipLevelId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initUi. Nulling mPresenter makes a late Alipay return skip its
        // status check.
        EventBus.getDefault().unregister(this);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
