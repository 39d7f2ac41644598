package com.peldavik.securityschool.wxapi;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a WeChat payment from the order the server returned (written for the class missing from
 * the first commit). The order is JSON with appid, partnerid, prepayid, package, noncestr,
 * timestamp and sign. The outcome arrives later as WXPayResultEvent; without the WeChat app the
 * request is not sent and pay returns false.
 */
public class WX_Pay {
    private static final String TAG = WX_Pay.class.getSimpleName();

    private final Activity activity;

    public WX_Pay(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return true if the request was handed to WeChat, false if the order is unreadable or
     * WeChat did not take it
     */
    public boolean pay(String orderJson) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(orderJson);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "pay: bad order " + e);
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        return api.sendReq(req);
    }
}
