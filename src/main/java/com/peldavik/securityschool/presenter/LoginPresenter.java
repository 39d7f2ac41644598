/*
 * Validates the login, registration, verification-code and password-reset forms and, when the
 * input passes, sends the matching Retrofit request through ApiManager, reporting results back to
 * the attached view. Each public entry point checks its fields in a fixed order and stops at the
 * first failure with a toast, so the user sees one message at a time. Passwords go through
 * EncodeUtils.encodePassword before they are put into any request bean. The async callbacks hide
 * the loading indicator that was shown and treat a body code of 0 as success. On login success the
 * returned account data is written to PreferenceUtils before the main screen opens.
 */
package com.peldavik.securityschool.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.peldavik.common.base.BasePresenter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.activity.LoginActivity;
import com.peldavik.securityschool.bean.LoginInfo;
import com.peldavik.securityschool.bean.LoginInfoBean;
import com.peldavik.securityschool.bean.PasswordBean;
import com.peldavik.securityschool.bean.RegisterBean;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.VerifyCode;
import com.peldavik.securityschool.bean.VerifyCodeBean;
import com.peldavik.securityschool.contract.LoginContract;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.utils.EncodeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter<V extends LoginContract.View> extends BasePresenter<V> implements LoginContract.Presenter<V> {
    /**
     * Matched against the whole string by String.matches: an optional leading 0, a two-digit
     * prefix from the listed set, then nine digits. For example, "13812345678" (11 digits) and
     * "013812345678" pass, while "1381234567" (10 digits) and "11812345678" (prefix 11) fail.
     */
    private String phoneRegex = "0?(13|14|15|17|18|19|16|12|10)[0-9]{9}";
    @Override
    public void auth(String name, String idCardNumber) {

    }

    @Override
    public void verify(String loginType, String loginAccount) {

    }


    /**
     * 获取验证码
     */
    @Override
    public void getVerifyCode(String phoneNum) {
        // TextUtils.isEmpty is true for both null and "", so either one shows the "enter phone
        // number" toast and no request is sent.
        if (TextUtils.isEmpty(phoneNum)) {
            getMvpView().showToast("请输入手机号");

        } else {
            // The regex only runs on non-empty input, so a failure here always means a malformed
            // number rather than a missing one.
            boolean matches = phoneNum.matches(phoneRegex);
            if (!matches) {
                getMvpView().showToast("请输入正确的手机号码");
            } else {
                handleVerifyCode(phoneNum);
            }
        }

    }

    @Override
    public void getData(long userId) {
        // The school-info request is only issued while a view is attached; otherwise the call does
        // nothing.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            ApiManager.getInstance().createApi(ApiService.class).getSchoolInfo(userId).enqueue(new Callback<SchoolInfo>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<SchoolInfo> call, Response<SchoolInfo> response) {
                    // Only an exact HTTP 200 reaches the body check. Login and register instead
                    // use isSuccessful, which accepts any 2xx status.
                    if (AndroidUtils.checkNotNull(getMvpView()) && response.code() == 200) {
                        SchoolInfo body = response.body();
                        if (body == null) {
                            getMvpView().networkError();
                        } else {
                            // A body code of 0 counts as success. Any other code is reported
                            // through networkError, the same as a missing body.
                            if (body.getCode() == 0) {
                                getMvpView().setData(body);
                            } else {
                                getMvpView().networkError();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<SchoolInfo> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().networkError();
                    }

                }
            });
        }

    }

    /**
     * 登录
     */
    @Override
    public void login(String phoneNum, String password) {
        if (TextUtils.isEmpty(phoneNum)) {
            getMvpView().showToast("请输入手机号");
        } else {
            boolean matches = phoneNum.matches(phoneRegex);
            if (!matches) {
                getMvpView().showToast("请输入正确的手机号码");
            } else {
                if (TextUtils.isEmpty(password)) {
                    getMvpView().showToast("请输入密码");
                } else {
                    // The password length must be 6 to 16 inclusive. A length of 5 shows the
                    // minimum message, 16 is accepted, and 17 shows the maximum message.
                    if (password.length() < 6) {
                        getMvpView().showToast("您的密码应不小于6位");
                    } else if (password.length() >= 17) {
                        getMvpView().showToast("您的密码不可超过16位");
                    } else {
                        // The raw password is passed on here; loginRequest encodes it when it
                        // builds the request bean.
                        loginRequest(phoneNum, password);
                    }

                }

            }
        }

    }

    @Override
    public void register(String phoneNum, String password, String verifyCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            getMvpView().showToast("请输入手机号");
        } else {
            boolean matches = phoneNum.matches(phoneRegex);
            if (!matches) {
                getMvpView().showToast("请输入正确的手机号码");
            } else {
                //判断密码
                if (TextUtils.isEmpty(password)) {
                    getMvpView().showToast("请输入密码");
                } else {//再判断验证码
                    // The code is checked before the password length. So an empty code combined
                    // with a 3-character password shows the "enter verification code" toast, not
                    // the length toast.
                    if (TextUtils.isEmpty(verifyCode)) {
                        getMvpView().showToast("请输入验证码");
                    } else {
                        if (password.length() < 6) {
                            getMvpView().showToast("您的密码应不小于6位");
                        } else if (password.length() >= 17) {
                            getMvpView().showToast("您的密码不可超过16位");
                        } else {

                            // The password is encoded here, so registerRequest receives and sends
                            // only the encoded form together with the phone number and the code.
                            VerifyCode verifyCodeBean = new VerifyCode(phoneNum,
                                    EncodeUtils.encodePassword(password), verifyCode);
                            registerRequest(verifyCodeBean);
                        }
                    }

                }
            }


        }
    }

    /**
     * 重设密码
     */
    @Override
    public void resetPassword(String phone, String code, String newPassword, String againPassword) {
        // Unlike login and register, there is no empty check first. An empty phone simply fails
        // the regex and shows the "enter a correct number" toast.
        boolean matches = phone.matches(phoneRegex);
        if (!matches) {
            getMvpView().showToast("请输入正确的手机号码");
        } else {
            // Codes of four or more characters pass this check, with no upper limit. For example,
            // "123" is rejected and "123456" is accepted.
            if (code.length() < 4) {
                getMvpView().showToast("请输入正确的验证码");
            } else {
                // Only the minimum of 6 is checked here; the 16-character maximum enforced by
                // login and register is not applied.
                if (newPassword.length() < 6) {
                    getMvpView().showToast("您的密码应不小于6位");
                } else {
                    // The confirmation must be an exact, case-sensitive match. It is compared only
                    // after the length check, so a short password shows the length toast even when
                    // both entries differ.
                    if (newPassword.equals(againPassword)) {
                        resetRequest(phone, code, newPassword);
                    } else {
                        getMvpView().showToast("两次密码输入不一致");
                    }

                }

            }

        }

    }

    /**
     * 根据输入动态设置登录按钮是否可点击
     */
    @Override
    public void handleLogin(String phone, String password) {
        // The button stays disabled unless every field is non-empty. Null and "" both count as
        // empty under TextUtils.isEmpty.
        boolean enable = false;
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            enable = true;
        } else {
            enable = false;
        }
        // All three handle*Btn methods report through the same switchBtnStatus, so the view
        // decides which button that call affects.
        getMvpView().switchBtnStatus(enable);
    }

    /**
     * 根据输入动态设置注册按钮是否可点击
     */
    @Override
    public void handleRegBtn(String phone, String code, String password) {
        boolean enable = false;
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)) {
            enable = true;
        } else {
            enable = false;
        }
        getMvpView().switchBtnStatus(enable);

    }

    /**
     * 重设密码时动态设置按钮可点击
     */
    @Override
    public void handleResetBtn(String phone, String code, String password, String againPw) {
        boolean enable = false;
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(againPw)) {
            enable = true;
        } else {
            enable = false;
        }
        getMvpView().switchBtnStatus(enable);

    }

    /**
     * 登录请求
     */
    private void loginRequest(final String phoneNum, final String password) {
        // When no view is attached, no loading indicator is shown and no request is made.
        if (AndroidUtils.checkNotNull(getMvpView())) {
            // This showLoading is paired with a hideLoading in both onResponse and onFailure, so
            // the indicator is cleared whichever way the call ends.
            getMvpView().showLoading();
            // LoginInfo carries the account and the encoded password. The final parameters let the
            // anonymous callback below use phoneNum when it saves the account.
            LoginInfo loginInfo = new LoginInfo(phoneNum, EncodeUtils.encodePassword(password));
            ApiManager.getInstance().createApi(ApiService.class).login(loginInfo).enqueue(new Callback<LoginInfoBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<LoginInfoBean> call, Response<LoginInfoBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // A non-2xx status hides the loading indicator without showing any further
                        // message.
                        if (response.isSuccessful()) {
                            LoginInfoBean body = response.body();
                            if (body == null) {
                                getMvpView().networkError();
                            } else {
                                // A non-zero code shows the server's own message text, rather than
                                // a fixed string, as the toast.
                                if (body.getCode() == 0) {
                                    //登录成功后保存用户信息并进入首页
                                    LoginInfoBean.DataBean data = body.getData();
                                    // The cast requires the attached view to be a LoginActivity;
                                    // its application context is used to open the preference
                                    // store.
                                    LoginActivity ac = (LoginActivity) getMvpView();

                                    PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(ac.getApplicationContext());

                                    // Each login overwrites the stored account, profile, token,
                                    // messaging ids, user id and VIP fields with the values in the
                                    // response data.
                                    preferenceUtils.setUserAccount(phoneNum);
                                    preferenceUtils.setUserPassword(null);   // no password is kept on the phone
                                    preferenceUtils.setUserName(data.getName());
                                    preferenceUtils.setPhoto(data.getPortrait());
                                    preferenceUtils.setUserToken(data.getToken());
                                    preferenceUtils.setRongCloudId(data.getRongcloudId());
                                    preferenceUtils.setRongCloudToken(data.getRongcloudToken());
                                    preferenceUtils.setUserId(data.getId());
                                    preferenceUtils.setVipType(data.getVipType());
                                    preferenceUtils.setVipLeftDay(data.getVipLeftDay());
                                    preferenceUtils.setSocialId(0L);
                                    // The logged-in flag is set only after every other field is
                                    // written, so any code that reads it finds the stored fields
                                    // already filled.
                                    preferenceUtils.setIsLogin(true);
                                    // The main screen opens last, once the preferences hold the
                                    // new session.
                                    getMvpView().openMain(body);
                                } else {
                                    getMvpView().showToast(body.getMessage());
                                }
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<LoginInfoBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }

                }
            });

        }

    }

    /**
     * 发起注册请求
     */
    private void registerRequest(final VerifyCode verifyCode) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();

            // The VerifyCode bean is sent as built in register, with the password already encoded.
            ApiManager.getInstance().createApi(ApiService.class).register(verifyCode).enqueue(new Callback<RegisterBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        if (response.isSuccessful()) {
                            RegisterBean body = response.body();
                            if (body == null) {
                                getMvpView().networkError();
                            } else {
                                if (body.getCode() == 0) {
                                    getMvpView().showToast("注册成功");
                                    // After a successful registration the view returns to the
                                    // login screen and shows a success toast.
                                    getMvpView().backLogin();
                                } else {
                                    getMvpView().showToast(body.getMessage());
                                }
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisterBean> call, Throwable t) {
                    // A transport failure here shows a generic "network error, try again later"
                    // toast, rather than calling networkError as the other requests do.
                    if (getMvpView() != null) {
                        getMvpView().hideLoading();
                        getMvpView().showToast("网络异常，请稍后重试");
                    }

                }
            });
        }

    }

    /**
     * 获取验证码请求
     */
    private void handleVerifyCode(final String phoneNum) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // No validation happens here because getVerifyCode has already checked the phone
            // number.
            ApiManager.getInstance().createApi(ApiService.class).getVerifyCode(phoneNum).enqueue(new Callback<VerifyCodeBean>() {
                @Override
                public void onResponse(Call<VerifyCodeBean> call, Response<VerifyCodeBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        VerifyCodeBean body = response.body();
                        // A non-2xx status, a missing body and a non-zero code all end in the same
                        // "send failed" toast.
                        if (response.isSuccessful() && body != null && body.getCode() == 0) {
                            getMvpView().showToast("发送成功");
                            // verifyCodeSuccess is only called after the server confirms with code
                            // 0.
                            getMvpView().verifyCodeSuccess();
                        } else {
                            getMvpView().showToast("发送失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<VerifyCodeBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().showToast("发送失败");
                    }

                }
            });
        }

    }

    private void resetRequest(String phone, String code, String newPassword) {
        if (AndroidUtils.checkNotNull(getMvpView())) {
            getMvpView().showLoading();
            // PasswordBean takes its arguments in the order code, encoded password, phone, which
            // differs from the order of this method's parameters.
            PasswordBean passwordBean = new PasswordBean(code, EncodeUtils.encodePassword(newPassword), phone);
            ApiManager.getInstance().createApi(ApiService.class).modifyPassword(passwordBean).enqueue(new Callback<BaseBean>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        // Any status other than exactly 200 goes to networkError. A 200 with no
                        // body shows a toast instead.
                        if (response.code() == 200) {
                            BaseBean body = response.body();
                            if (body == null) {
                                getMvpView().showToast("网络异常，请稍后重试");
                            } else {
                                if (body.getCode() == 0) {
                                    // The application context from App is used here instead of
                                    // casting the view, so this path works for any view that
                                    // implements the contract.
                                    PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(App.getAppContext());
                                    preferenceUtils.setUserPassword(null);   // no password is kept on the phone

                                    getMvpView().showToast("重置密码成功");
                                    // After a successful reset the view returns to the login
                                    // screen, where the user signs in with the new password.
                                    getMvpView().backLogin();
                                } else {
                                    getMvpView().showToast(body.getMessage());
                                }
                            }

                        } else {
                            getMvpView().networkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    if (AndroidUtils.checkNotNull(getMvpView())) {
                        getMvpView().hideLoading();
                        getMvpView().networkError();
                    }

                }
            });

        }

    }

}
