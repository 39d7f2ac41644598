/*
 * Confirms a service-card purchase and refreshes the stored card state. On opening, it asks the
 * presenter for the stored user's info. When that arrives in setUserInfo, it saves the new days
 * left and card type to preferences, then posts a PayEvent on the default EventBus.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.PayEvent;
import com.peldavik.securityschool.bean.SyncUserInfo;
import com.peldavik.securityschool.contract.VipBuySuccContract;
import com.peldavik.securityschool.presenter.VipBuySuccPresenter;

import org.greenrobot.eventbus.EventBus;

// 会员卡购买成功界面
@Route(path = "/vip/buy/success")
public class VipCardBuySuccessActivity extends BaseTopBarActivity implements VipBuySuccContract.View {

    private VipBuySuccPresenter<VipCardBuySuccessActivity> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_buy_success;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("购买服务卡");
        mPresenter = new VipBuySuccPresenter<>();
        mPresenter.onAttach(this);
    }

    @Override
    protected void initData() {
        // mContext is the base activity's context; the user id comes from the same preferences
        // that setUserInfo writes.
        long userId = PreferenceUtils.getInstance(mContext).getUserId();
        mPresenter.getUserInfo(userId);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    public void setUserInfo(SyncUserInfo syncUserInfo) {
        // A null response or null data leaves the stored days left and vip type untouched. Me
        // shows the stored card again on PayEvent.
        if ((syncUserInfo != null) && (syncUserInfo.getData() != null)) {
            PreferenceUtils.getInstance(mContext).setVipLeftDay(syncUserInfo.getData().getVipLeftDay());  // 设置剩余天数
            PreferenceUtils.getInstance(mContext).setVipType(syncUserInfo.getData().getVipType());  // 设置vip类型
            // Posted only after both preferences are written, so subscribers read the new values.
            EventBus.getDefault().post(new PayEvent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
