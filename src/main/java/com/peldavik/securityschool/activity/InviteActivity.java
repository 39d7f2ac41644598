/*
 * Builds an invitation screen for a device from intent extras. It shows the device's phone number,
 * DoID and name, draws a QR code that encodes the DoID, and composes an invitation text.
 * setListener wires two buttons that send that text, one through the share library's WEIXIN
 * platform and one to an SMS app. The message is set in initUi and read by the click handlers when
 * they fire.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.uuzuche.lib_zxing.ZXingUtils;

@Route(path = "/device/invite")
public class InviteActivity extends BaseTopBarActivity {

    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    @BindView(R.id.tv_doid)
    TextView tv_doid;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.ll_message)
    LinearLayout ll_message;
    @BindView(R.id.tv_name)
    TextView tv_name;
    /**
     * Invitation text built once in initUi and shared by both send buttons.
     */
    private String message;

    @Override
    protected void onRightClick(View view) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("邀请家长");
        // Missing extras are null, and a null string concatenated into the labels or the message
        // appears as "null".
        String doid = getIntent().getStringExtra("DOID");
        String tel = getIntent().getStringExtra("DEVICE_TEL");
        String name =getIntent().getStringExtra("NAME");
        String relation =getIntent().getStringExtra("RELATION");
        tv_tel.setText("手环号码: "+tel);
        tv_doid.setText("手环DoID: "+doid);
        tv_name.setText(name);
        // The QR payload is a one-field JSON object, {"deviceOnlyId":"<doid>"}, with the DoID
        // placed between the quotes as is. The image is 200dp square, converted to pixels.
        Bitmap bitmap = ZXingUtils.createQRImage("{\"deviceOnlyId\":\"" + doid + "\"}", UiTools.dipToPx(this,200), UiTools.dipToPx(this,200));
        ivCode.setImageBitmap(bitmap);
        // The text names the child and the sender's relation, gives download and sign-up steps,
        // puts the DoID in as the invitation code, and ends with the user-manual link.
        message = name + "的" + relation + "邀请您共同守护TA的安全\n\n" +
                "步骤一：点击链接下载APP\n" +
                "苹果手机：http://985.so/gNpw\n" +
                "安卓手机：http://app.mi.com/details?id=com.peldavik.securityschool\n\n" +
                "步骤二：APP注册登录后，选择“邀请码绑定”，输入下方邀请码——"+doid+"\n\n" +
                "步骤三：仔细阅读安心手环使用手册\n" +
                "http://static.vendor.example:8091/html/sc.html";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares the plain invitation text to the WEIXIN platform through the share
                // library.
                new ShareAction(InviteActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withText(message).share();
            }
        });
        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An "smsto:" URI with no number lets the user pick the recipient, and the text
                // goes in through the "sms_body" extra.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body",message);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void networkDisconnected() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
