/*
 * Lets the user change their display name. The right-hand top-bar action reads the edit text,
 * checks it is non-empty and at most 10 characters, and sends it to the presenter with the stored
 * user id. The presenter's success callback setUserName saves the returned name, sends a broadcast
 * and closes the screen.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.UserNameInfo;
import com.peldavik.securityschool.contract.UserInfoContract;
import com.peldavik.securityschool.presenter.UserInfoPresenter;

@Route(path = "/user/info")
@Instrumented
public class UserInfoActivity extends BaseTopBarActivity implements UserInfoContract.View {
    @BindView(R.id.et_name)
    EditText etName;
    private UserInfoPresenter<UserInfoActivity> userInfoPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.tab_me);
        setRightText("保存");
        userInfoPresenter = new UserInfoPresenter<>();
        userInfoPresenter.onAttach(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    protected void onRightClick(View v) {
        // The text goes through VdsAgent before being read, then is tested for emptiness and
        // length.
        String userName = VdsAgent.trackEditTextSilent(etName).toString();
        if (!TextUtils.isEmpty(userName)) {
            // Length counts Java chars, so an 11-char name is rejected with a toast and nothing is
            // sent.
            if (userName.length() > 10) {
                showToast("名字不能超过10个字符");
            } else {
                long userId = PreferenceUtils.getInstance(this).getUserId();
                userInfoPresenter.modifyUserName(userId, userName, null);
            }
        } else {
            showToast("请输入昵称");
        }
    }

    @Override
    public void setUserName(UserNameInfo userNameInfo) {
        // The name saved is the one returned by the server response, not the edited text.
        PreferenceUtils.getInstance(this).setUserName(userNameInfo.getData().getName());
        // Receivers registered for this action are notified before finish closes the screen.
        Intent intent = new Intent("cn.hmf.securityschool.intent.REFRESH_SCHOOL_LIST");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an existing presenter is detached, and the field is nulled afterwards.
        if (AndroidUtils.checkNotNull(userInfoPresenter)) {
            userInfoPresenter.onDetach();
            userInfoPresenter = null;
        }

    }
}
