package com.peldavik.securityschool.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.peldavik.securityschool.bean.WXPayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay callback screen (written for the class missing from the first commit: the screens
 * that pay with WeChat wait for a WXPayResultEvent that nothing else posts). WeChat opens
 * wxapi.WXPayEntryActivity with the outcome; a pay response posts WXPayResultEvent, which carries
 * nothing, so the screens then ask the server whether the order is paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WXPayResultEvent());
        }
        finish();
    }
}
