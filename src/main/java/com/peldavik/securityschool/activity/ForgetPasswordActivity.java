/*
 * Lets a user reset a forgotten password using a phone number, an SMS code and a new password
 * entered twice. Input changes are forwarded to LoginPresenter, which decides whether the reset
 * button is usable and reports back through switchBtnStatus; sending a code succeeds through
 * verifyCodeSuccess, which starts a 60 second countdown that locks the code button. A successful
 * reset arrives through backLogin, which hands the phone and password back to the calling screen.
 * Focus changes highlight the underline of the active field.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.UiTools;
import com.peldavik.common.widget.CustomEditText;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.LoginInfoBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.UserInfo;
import com.peldavik.securityschool.contract.LoginContract;
import com.peldavik.securityschool.presenter.LoginPresenter;

/**
 * 忘记密码界面
 */
@Route(path = "/launch/forget")
public class ForgetPasswordActivity extends BaseActivity implements LoginContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_validate_code)
    CustomEditText etValidateCode;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.et_psw)
    CustomEditText etPsw;
    @BindView(R.id.et_again_psw)
    CustomEditText etAgainPsw;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.view_line4)
    View viewLine4;
    private LoginPresenter<ForgetPasswordActivity> mPresenter;
    /**
     * True while the code countdown runs; phone edits then leave the code button disabled.
     */
    private boolean isCountDown;
    /**
     * Counts down 60 s in 1 s ticks; the label shows whole seconds left, e.g. 42999 ms remaining
     * shows "42s".
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            isCountDown = false;
            btnGetCode.setText("获取验证码");
            // The button is re-enabled only if the phone field, spaces removed, is not empty.
            setSendCodeState(etPhone.getText().toString().replace(" ", ""));
        }
    };

    /**
     * 各按钮点击事件
     *
     * @param view 按钮
     */
    @OnClick({R.id.btn_get_code, R.id.btn_reset})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                //获取验证码
                mPresenter.getVerifyCode(etPhone.getText().toString().replace(" ", ""));
                break;
            case R.id.btn_reset:
                //重置密码
                mPresenter.resetPassword(
                        etPhone.getText().toString().replace(" ", ""),
                        etValidateCode.getText().toString(),
                        etPsw.getText().toString(), etAgainPsw.getText().toString());
                break;
        }
    }

    /**
     * 监听输入栏改变，设置重置按钮是否可用
     */
    @OnTextChanged(value = {R.id.et_validate_code,R.id.et_psw,R.id.et_again_psw}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void inputChanged(CharSequence s, int start, int before, int count) {
        // Every edit to the code or either password field asks the presenter to re-evaluate the
        // reset button with all four current values.
        mPresenter.handleResetBtn(etPhone.getText().toString().replace(" ", ""),
                etValidateCode.getText().toString(), etPsw.getText().toString(),
                etAgainPsw.getText().toString());
    }

    /**
     * 监听手机号输入情况是否改变获取验证码按钮状态
     */
    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void phoneChanged(CharSequence s, int start, int before, int count) {

        // During the countdown phone edits are ignored here, so neither the code button nor the
        // reset button is re-evaluated until onFinish.
        if (!isCountDown) {
            setSendCodeState(s.toString());
            mPresenter.handleResetBtn(etPhone.getText().toString().replace(" ", ""),
                    etValidateCode.getText().toString(), etPsw.getText().toString(),
                    etAgainPsw.getText().toString());
        }
    }

    /**
     * 设置获取验证码按钮是否可用
     */
    public void setSendCodeState(String s) {
        // The code button is usable exactly when the given text is non-empty.
        btnGetCode.setEnabled(s.length() > 0);
        if (s.length() > 0) {
            btnGetCode.setTextColor(getResources().getColor(R.color.font_org));
        } else {
            btnGetCode.setTextColor(getResources().getColor(R.color.hint_color));
        }
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 初始化组件
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        mPresenter = new LoginPresenter<>();
        mPresenter.onAttach(this);

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Positions 0 to 3 map to underlines 1 to 4 in field order.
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
        etAgainPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchViewStatus(3);
                }
            }
        });

    }


    /**
     * 加载数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {

    }

    /**
     * 网络无连接
     */
    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }


        if (mTimer != null) {
            // Cancelling stops pending ticks and onFinish from touching views after the activity
            // is destroyed.
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 改变下划线高度
     *
     * @param position 获得焦点的输入框序号
     */
    public void switchViewStatus(int position) {
        // 声明一些View的布局参数
        ViewGroup.LayoutParams line1Params = viewLine1.getLayoutParams();
        // The focused field's underline becomes 1 sp thick, the others 0.5 sp; a position outside
        // 0 to 3 makes all of them thin.
        line1Params.height = position == 0 ? UiTools.spToPx(this,1) : UiTools.spToPx(this,0.5f);
        ViewGroup.LayoutParams line2Params = viewLine2.getLayoutParams();
        line2Params.height = position == 1 ? UiTools.spToPx(this,1) : UiTools.spToPx(this,0.5f);
        ViewGroup.LayoutParams line3Params = viewLine3.getLayoutParams();
        line3Params.height = position == 2 ? UiTools.spToPx(this,1) : UiTools.spToPx(this,0.5f);
        ViewGroup.LayoutParams line4Params = viewLine4.getLayoutParams();
        line4Params.height = position == 3 ? UiTools.spToPx(this,1) : UiTools.spToPx(this,0.5f);

        // Changed layout params are set back on the view so the new height is applied.
        viewLine1.setLayoutParams(line1Params);
        viewLine1.setBackgroundColor(position==0?getResources().getColor(R.color.font_org):getResources().getColor(R.color.line_view_gray));
        viewLine2.setLayoutParams(line2Params);
        viewLine2.setBackgroundColor(position==1?getResources().getColor(R.color.font_org):getResources().getColor(R.color.line_view_gray));
        viewLine3.setLayoutParams(line3Params);
        viewLine3.setBackgroundColor(position==2?getResources().getColor(R.color.font_org):getResources().getColor(R.color.line_view_gray));
        viewLine4.setLayoutParams(line4Params);
        viewLine4.setBackgroundColor(position==3?getResources().getColor(R.color.font_org):getResources().getColor(R.color.line_view_gray));
    }

    @Override
    public void openMain(LoginInfoBean loginInfoBean) {

    }

    @Override
    public void openMain(UserInfo userInfo) {

    }

    @Override
    public void openBind(String loginType, String loginAccount) {

    }

    @Override
    public void verifyCodeSuccess() {
        // The flag is set before the timer starts so phone edits during the countdown cannot
        // re-enable the button.
        isCountDown = true;
        mTimer.start();
        btnStatus(false);
    }

    @Override
    public void backLogin() {
        Intent intent = new Intent();
        // The phone is returned as typed, spaces included, together with the new password under
        // the "psw" key, so the caller can fill in its login fields.
        intent.putExtra("phone",etPhone.getText().toString());
        intent.putExtra("psw",etPsw.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void switchBtnStatus(boolean status) {
        // Called by the presenter after it validates the inputs; the background swaps between the
        // active selector and a grey one.
        btnReset.setEnabled(status);
        btnReset.setBackgroundDrawable(status ? getResources().getDrawable(R.drawable.selector_btn)
                : getResources().getDrawable(R.drawable.bg_btn_gray_conners));
    }

    @Override
    public void setData(SchoolInfo schoolInfo) {

    }

    /**
     * 设置获取验证码按钮是否可用
     *
     * @param isEnable 是否可用
     */
    private void btnStatus(boolean isEnable) {
        if (isEnable) {
            // The label is reset only when enabling, because while disabled the countdown ticks
            // own the text.
            btnGetCode.setText("获取验证码");
        }
        btnGetCode.setEnabled(isEnable);
        // The text colour is set to font_org whether or not the button is enabled.
        btnGetCode.setTextColor(getResources().getColor(R.color.font_org));
    }

    @Override
    public void exit() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
