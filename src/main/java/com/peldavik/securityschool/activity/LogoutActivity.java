/*
 * Screen shown when the account has been logged in elsewhere and this session is kicked offline.
 * initUi only opens an alert with the kick-offline message and one OK button. OK calls logout,
 * which starts LoginActivity as the root of a fresh task and finishes this screen. onBackPressed
 * is empty, so the dialog's OK button is the only way out.
 */
package com.peldavik.securityschool.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;

/**
 * 被踢下线需要被跳转的页面
 *
 */

@Route(path = "/logout/dialog")
public class LogoutActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        UiTools.showAlertDialog(this, 0, R.string.dialog_msg_kick_offline, R.string.dialog_ok, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        //点击对话框确定后，跳转到登录界面
                        logout();
                    }
                }, null, false);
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
    protected int getLayoutResIdFirst() {
        return R.layout.activity_logout;
    }


    /**
     * Left empty so the back key cannot leave this screen without going through logout.
     */
    @Override
    public void onBackPressed() {

    }

    public void logout() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task before login starts, so
        // back from login cannot return to screens of the session that was kicked out.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void exit() {

    }
}
