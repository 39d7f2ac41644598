/*
 * Handles phone-and-password login. The presenter re-checks both fields on every text change to
 * enable the login button, and submits them when the button is clicked. After a successful login,
 * the stored user id drives a school lookup. setData then routes to device binding when no school
 * comes back, and to the home screen otherwise. The register and reset screens are opened for a
 * result that refills both fields. Focus changes restyle the underline beneath each field.
 * Keyboard callbacks swap the large logo and title for a compact title, and swap them back after a
 * delayed, throttled restore.
 */
package com.peldavik.securityschool.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.common.widget.CustomEditText;
import com.peldavik.common.widget.CustomPhoneEditText;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.LoginInfoBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.UserInfo;
import com.peldavik.securityschool.contract.LoginContract;
import com.peldavik.securityschool.presenter.LoginPresenter;
import com.peldavik.securityschool.utils.KeyboardUtils;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

/**
 * 登录界面
 */
@Instrumented
@Route(path = "/launch/login")
public class LoginActivity extends BaseActivity implements LoginContract.View, KeyboardUtils.KeyboardChangeListener {
    String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.et_phone)
    CustomPhoneEditText etPhone;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_psw)
    CustomEditText etPsw;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_reg)
    TextView tvReg;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_userProtol)
    TextView tvUserProtol;
    @BindView(R.id.view_phone)
    View viewPhone;
    @BindView(R.id.view_psw)
    View viewPsw;

    private LoginPresenter<LoginActivity> mPresenter;

    /**
     * Request codes for the register and reset screens. onActivityResult accepts a successful
     * result from either.
     */
    private static final int REGIEST_CODE = 100;
    private static final int RESET_CODE = 101;
    private long userId;
    /**
     * Path of the user-agreement page, appended to the host in onViewClicked.
     */
    private static final String LAWURL = "/sc/contract/detail?type=PARENT";

    @OnClick({R.id.btn_login, R.id.tv_reg, R.id.tv_forget})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = etPhone.getText().toString();
                String psw = etPsw.getText().toString();
                // Spaces are stripped from the phone text before sending. The password is sent as
                // typed.
                mPresenter.login(phone.replace(" ", ""), psw);
                break;
            case R.id.tv_reg:
                start("/launch/register", new Bundle(), REGIEST_CODE);
                break;
            case R.id.tv_forget:
                start("/launch/forget", new Bundle(), RESET_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from register or reset refills the fields, using the phone and
        // psw extras.
        if ((requestCode == REGIEST_CODE || requestCode == RESET_CODE) && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            String psw = data.getStringExtra("psw");
            etPhone.setText(phone);
            etPsw.setText(psw);
        }
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void phoneChanged(CharSequence s, int start, int before, int count) {
        // Both listeners pass the current text of both fields, so the presenter always checks the
        // full pair, whichever one changed.
        mPresenter.handleLogin(etPhone.getText().toString(), etPsw.getText().toString());
    }

    @OnTextChanged(value = R.id.et_psw, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void passwordChanged(CharSequence s, int start, int before, int count) {
        mPresenter.handleLogin(etPhone.getText().toString(), etPsw.getText().toString());
    }

    @Override
    protected int getLayoutResId() {
        // Returns 0. getLayoutResIdFirst returns the login layout.
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        //界面状态栏设置为全屏 兼容刘海屏做适配
        ViewGroup listParent = findViewById(R.id.ll_parent);
        // When a notch is reported, ll_parent gets a top margin equal to the notch height, pushing
        // the form below it.
        NotchFit.fit(this, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
            @Override
            public void onNotchReady(NotchProperty notchProperty) {
                // NotchProperty 为刘海参数信息
                if (notchProperty.isNotchEnable()) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listParent.getLayoutParams();
                    marginLayoutParams.topMargin = notchProperty.getNotchHeight();
                    listParent.requestLayout();
                }
            }
        });
        mPresenter = new LoginPresenter();
        mPresenter.onAttach(this);
        // The last saved account and password prefill the form.
        String phone = PreferenceUtils.getInstance(App.getInstance()).getUserAccount();
        String psw = PreferenceUtils.getInstance(App.getInstance()).getUserPassword();
        etPhone.setText(phone);
        // Places the cursor after the prefilled number. If the stored account is null, length()
        // throws, the exception is swallowed, and the cursor stays where it is.
        try {
            etPhone.setSelection(phone.length());
        } catch (Exception e) {

        }
        etPsw.setText(psw);

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    // Status 0 highlights the phone underline and status 2 the password underline.
                    // See switchViewStatus.
                    switchViewStatus(0);
                }

            }
        });
        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    switchViewStatus(2);
                }
            }
        });


        // Keyboard visibility changes are reported to onKeyboardShow and onKeyboardHide.
        KeyboardUtils keyboardUtils = new KeyboardUtils(this);
        keyboardUtils.setOnKeyboardChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前界面可视部分
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取可视部分的底部位置
        int usableHeight = rect.bottom;
        //获取虚拟按键高度
        int softButtonHeight = getSoftButtonsBarHeight();
        //将当前的可视高度与总的屏幕高度相减，得出计算得到的高度
        int heightDiff = screenHeight - usableHeight - softButtonHeight;
        if (heightDiff == 0) {
            //说明当前并没有虚拟键盘显示在屏幕上
            return false;
        } else {
            return true;
        }
    }

    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
        mPresenter = null;
    }

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_login;
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void networkError() {
        super.networkError();

    }

    @Override
    public void openMain(LoginInfoBean loginInfo) {

        // The id comes from preferences, not from loginInfo. A value of 0 means none is stored, so
        // no school lookup is made and the screen stays as it is.
        userId = PreferenceUtils.getInstance(this).getUserId();
        if (userId != 0) {
            mPresenter.getData(userId);
        }

    }

    @Override
    public void openMain(UserInfo userInfo) {

    }

    @Override
    public void openBind(String loginType, String loginAccount) {

    }

    @Override
    public void verifyCodeSuccess() {

    }

    @Override
    public void backLogin() {

    }

    @Override
    public void switchBtnStatus(boolean isEnable) {
        btnLogin.setEnabled(isEnable);
        // The enabled state uses the selector background, and the disabled state uses the gray
        // rounded one.
        btnLogin.setBackground(isEnable ? getResources().getDrawable(R.drawable.selector_btn) : getResources().getDrawable(R.drawable.bg_btn_gray_conners));
    }

    @Override
    public void setData(SchoolInfo schoolInfo) {
        // A missing response or missing list is reported with a toast, and the user stays on this
        // screen.
        if (schoolInfo == null || schoolInfo.getData() == null) {
            showToast("网络异常，请稍后重试");
            return;
        }
        // No schools bound: open device binding and close login. Otherwise open home without
        // finishing this activity.
        if (schoolInfo.getData().size() == 0) {
            start("/device/bind");
            finish();
        } else {
            start("/home/home");
        }

    }

    @OnClick({R.id.tv_userProtol})
    public void onViewClicked() {
        String url = "http://h5.example" + LAWURL;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "用户协议与隐私条款");
        start("/web/h5", bundle);
    }

    /**
     * Any status other than 0 or 2 draws both underlines thin and gray.
     */
    public void switchViewStatus(int status) {
        ViewGroup.LayoutParams viewPhonePswLayoutParams = viewPhone.getLayoutParams();
        // The focused field's underline is 1sp tall in the accent color, and the other is 0.5sp in
        // gray, each converted to pixels with spToPx.
        viewPhonePswLayoutParams.height = status == 0 ? UiTools.spToPx(this, 1) : UiTools.spToPx(this, 0.5f);
        ViewGroup.LayoutParams viewPswLayoutParams = viewPsw.getLayoutParams();
        viewPswLayoutParams.height = status == 2 ? UiTools.spToPx(this, 1) : UiTools.spToPx(this, 0.5f);

        viewPhone.setLayoutParams(viewPhonePswLayoutParams);
        viewPhone.setBackgroundColor(status == 0 ? getResources().getColor(R.color.font_org) : getResources().getColor(R.color.line_view_gray));

        viewPsw.setLayoutParams(viewPswLayoutParams);
        viewPsw.setBackgroundColor(status == 2 ? getResources().getColor(R.color.font_org) : getResources().getColor(R.color.line_view_gray));

    }

    @Override
    public void onKeyboardShow(int keyboardHight) {
        if (llTitle != null) {
            llTitle.setVisibility(View.GONE);
        }
        if (tvLoginTitle!=null){
            tvLoginTitle.setVisibility(View.VISIBLE);
        }
        if (ivLogo!=null){
            ivLogo.setVisibility(View.GONE);
        }
        // Marks the keyboard as shown, so a restore timer still pending from onKeyboardHide does
        // nothing.
        isShow = true;
    }


    /**
     * Minimum gap, in milliseconds, between two accepted hide callbacks.
     */
    private long divideTime = 600;
    /**
     * Time of the last accepted hide callback. Starting at 0 lets the first one through.
     */
    private long startTime = 0;
    private boolean isShow = false;

    @Override
    public void onKeyboardHide() {
        // A hide closer than divideTime to the last accepted one is ignored. For example, after
        // one accepted at 1000 ms, a hide at 1400 is dropped and one at 1700 is taken.
        if ((System.currentTimeMillis() - startTime) >= divideTime) {
            startTime = System.currentTimeMillis();
            isShow = false;
            // Restores the logo and title after 400 ms, but only if onKeyboardShow has not run in
            // between. For example, a hide followed by a show 200 ms later keeps the compact
            // layout.
            new CountDownTimer(400, 400) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (!isShow) {
                        // Any exception raised while restoring the views is swallowed.
                        try {
                            tvLoginTitle.setVisibility(View.GONE);
                            llTitle.setVisibility(View.VISIBLE);
                            ivLogo.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                }
            }.start();
        }

    }

    @Override
    public void showLoading() {
        // hideLoading is called before a new dialog is created and stored in mProgressDialog.
        hideLoading();
        mProgressDialog = UiTools.showLoaddingDialog(this);
    }
}
