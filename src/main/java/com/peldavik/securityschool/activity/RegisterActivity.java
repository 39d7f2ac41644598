/*
 * Runs the phone registration screen: the user enters a phone number, requests a verification code
 * and sets a password. Every field edit passes all three values to LoginPresenter.handleRegBtn,
 * and the answer arrives through switchBtnStatus to enable or disable the register button. The
 * get-code and register taps also go to the presenter, which answers through verifyCodeSuccess,
 * starting a 60-second countdown on the code button, or through backLogin, which returns the phone
 * and password to the caller. The text and click handlers all call mPresenter, so they rely on
 * initUi having created it; onDestroy detaches it and cancels the countdown.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.LoginInfoBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.UserInfo;
import com.peldavik.securityschool.contract.LoginContract;
import com.peldavik.securityschool.presenter.LoginPresenter;

@Route(path = "/launch/register")
@Instrumented
public class RegisterActivity extends BaseActivity implements LoginContract.View {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.et_validate_code)
    EditText etValidateCode;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.iv_eye)
    ImageView ivEye;

    private LoginPresenter<RegisterActivity> mPresenter;
    /**
     * True while the code countdown runs; phoneChanged skips all its work then, and onFinish
     * clears it.
     */
    private boolean isCountDown;
    /**
     * Counts down 60 seconds in 1-second ticks and is started only by verifyCodeSuccess; the
     * division truncates, so 42500 ms left shows "42s".
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Clears the flag first so later phone edits update the button again, then restores
            // the label and derives the enabled state and color from the phone text with spaces
            // removed.
            isCountDown = false;
            btnGetCode.setText("获取验证码");
            setSendCodeState(VdsAgent.trackEditTextSilent(etPhone).toString().replace(" ", ""));
        }
    };
    @OnTextChanged(value = R.id.et_phone,callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void phoneChanged(CharSequence s, int start, int before, int count){
        // During the countdown neither the code button nor the register-button check is updated.
        if (!isCountDown) {
            setSendCodeState(s.toString());
            mPresenter.handleRegBtn(VdsAgent.trackEditTextSilent(etPhone).toString().replace(" ", ""),
                    VdsAgent.trackEditTextSilent(etValidateCode).toString(),
                    VdsAgent.trackEditTextSilent(etPsw).toString());
        }
    }

    /**
     * Enables the code button in font_org for any non-empty text and disables it in hint_color for
     * empty text; phoneChanged passes the raw text, so spaces alone count as non-empty.
     */
    public void setSendCodeState(String text) {
        btnGetCode.setEnabled(text.length() > 0);
        if (text.length() > 0) {
            btnGetCode.setTextColor(getResources().getColor(R.color.font_org));
        } else {
            btnGetCode.setTextColor(getResources().getColor(R.color.hint_color));
        }
    }

    @OnTextChanged(value = R.id.et_validate_code,callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void textChanged(CharSequence s, int start, int before, int count){
        // Unlike the phone handler, this check also runs during the countdown.
        mPresenter.handleRegBtn(VdsAgent.trackEditTextSilent(etPhone).toString(),
                VdsAgent.trackEditTextSilent(etValidateCode).toString(),
                VdsAgent.trackEditTextSilent(etPsw).toString());
    }

    @OnTextChanged(value = R.id.et_psw,callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void passwordChanged(CharSequence s, int start, int before, int count){
        mPresenter.handleRegBtn(VdsAgent.trackEditTextSilent(etPhone).toString(),
                VdsAgent.trackEditTextSilent(etValidateCode).toString(),
                VdsAgent.trackEditTextSilent(etPsw).toString());
    }

    @OnClick({R.id.btn_get_code, R.id.btn_register, R.id.iv_eye})
    public void click(View view) {
        // One handler serves three views, told apart by id; the phone is sent with spaces removed,
        // and the password and code are trimmed.
        switch (view.getId()) {
            case R.id.btn_get_code:
                mPresenter.getVerifyCode(VdsAgent.trackEditTextSilent(etPhone).toString().replace(" ", ""));
                break;
            case R.id.btn_register:
                mPresenter.register(VdsAgent.trackEditTextSilent(etPhone).toString().replace(" ", ""),
                        VdsAgent.trackEditTextSilent(etPsw).toString().trim(),
                        VdsAgent.trackEditTextSilent(etValidateCode).toString().trim());
                break;
            case R.id.iv_eye:
                // When isShow is true the password shows as plain text with the ic_eyes_close
                // icon, and when it is false it is masked with eye_fill; setting the selection to
                // the text length puts the cursor at the end.
                isShow = !isShow;
                ivEye.setImageResource(isShow ? R.mipmap.ic_eyes_close : R.mipmap.eye_fill);
                etPsw.setTransformationMethod(isShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etPsw.setSelection(VdsAgent.trackEditTextSilent(etPsw).toString().length());
                etPsw.postInvalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Password visibility flag; it starts false, so the password is masked until the eye icon is
     * first tapped.
     */
    boolean isShow;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mPresenter = new LoginPresenter<>();
        mPresenter.onAttach(this);
        // Focus on a field highlights its own underline (0 phone, 1 code, 2 password); losing
        // focus changes nothing, so the last focused field stays highlighted.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchViewStatus(0);
                }
            }
        });
        etValidateCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchViewStatus(1);
                }
            }
        });
        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchViewStatus(2);
                }
            }
        });
    }

    /**
     * A line matching type gets 1 sp and font_org, and the others get 0.5 sp and line_view_gray; a
     * type outside 0 to 2 leaves all three thin and grey. The changed heights take effect through
     * the setLayoutParams calls.
     */
    public void switchViewStatus(int type) {
        ViewGroup.LayoutParams layoutParams = viewLine1.getLayoutParams();
        layoutParams.height = type == 0 ? UiTools.spToPx(this, 1) : UiTools.spToPx(this, 0.5f);
        ViewGroup.LayoutParams layoutParams2 = viewLine2.getLayoutParams();
        layoutParams2.height = type == 1 ? UiTools.spToPx(this, 1) : UiTools.spToPx(this, 0.5f);
        ViewGroup.LayoutParams layoutParams3 = viewLine3.getLayoutParams();
        layoutParams3.height = type == 2 ? UiTools.spToPx(this, 1) : UiTools.spToPx(this, 0.5f);
        viewLine1.setLayoutParams(layoutParams);
        viewLine1.setBackgroundColor(type == 0 ? getResources().getColor(R.color.font_org) : getResources().getColor(R.color.line_view_gray));
        viewLine2.setLayoutParams(layoutParams2);
        viewLine2.setBackgroundColor(type == 1 ? getResources().getColor(R.color.font_org) : getResources().getColor(R.color.line_view_gray));
        viewLine3.setLayoutParams(layoutParams3);
        viewLine3.setBackgroundColor(type == 2 ? getResources().getColor(R.color.font_org) : getResources().getColor(R.color.line_view_gray));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
        // Cancelling stops ticks and onFinish from touching views after destroy; the null resets
        // make a second pass skip both steps.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_register;
    }

    @Override
    public void openMain(LoginInfoBean loginInfo) {

    }

    @Override
    public void openMain(UserInfo userInfo) {

    }

    @Override
    public void openBind(String loginType, String loginAccount) {

    }

    @Override
    public void verifyCodeSuccess() {
        // Sets the flag before starting the timer so phone edits stop touching the code button,
        // which is then disabled; its text is left for the first tick to replace.
        isCountDown = true;
        mTimer.start();
        btnStatus(false);
    }

    @Override
    public void backLogin() {
        //跳转到登录页面
        Intent intent = new Intent();
        // The typed phone and password go back to the calling screen under the keys phone and psw,
        // with RESULT_OK.
        intent.putExtra("phone", VdsAgent.trackEditTextSilent(etPhone).toString());
        intent.putExtra("psw", VdsAgent.trackEditTextSilent(etPsw).toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void switchBtnStatus(boolean isEnable) {
        // Pairs the enabled state with the gradient background and the disabled state with the
        // gray one.
        btnRegister.setEnabled(isEnable);
        btnRegister.setBackgroundDrawable(isEnable ? getResources().getDrawable(R.drawable.bg_btn_gradient_color_select) : getResources().getDrawable(R.drawable.bg_btn_gray_conners));
    }

    @Override
    public void setData(SchoolInfo schoolInfo) {

    }

    private void btnStatus(boolean isEnable) {
        // Only an enabling call restores the label, so when disabling, the countdown ticks own the
        // text; the color is font_org either way.
        if (isEnable) btnGetCode.setText("获取验证码");

        btnGetCode.setEnabled(isEnable);
        btnGetCode.setTextColor(getResources().getColor(R.color.font_org));
    }

    @Override
    public void exit() {

    }

    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        // Closes the screen without setting a result, unlike backLogin.
        finish();
    }
}
