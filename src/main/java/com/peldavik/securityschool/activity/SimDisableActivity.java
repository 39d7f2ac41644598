/*
 * Shows a blocking dialog telling the user that the named student's wristband SIM card cannot be
 * used, and logs out when it is confirmed. The student name arrives as the STUDENT_NAME intent
 * extra, Back is ignored, and confirming starts LoginActivity in a cleared task.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.base.DialogClickListener;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.dialog.SimChangedDialog;

@Route(path = "/logout/sim/disable")
@Instrumented
public class SimDisableActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_logout;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        String stringExtra = getIntent().getStringExtra("STUDENT_NAME");
        // A missing extra yields null, which string concatenation puts into the message as the
        // text null.
        showSimChangedDialog( stringExtra);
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

    /**
     * Left empty so Back does not close the screen; the dialog's confirm action is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    private void showSimChangedDialog( String s) {
        SimChangedDialog selectStudentDialog = SimChangedDialog.newInstance("SIM卡不可用", "系统检测到“" + s + "”的电子手环当前的SIM卡不可用，请更换平台配发的SIM卡，并重启手环。");
        selectStudentDialog.setOnConfirmListener(new DialogClickListener() {
            @Override
            public void onClick() {
                logout();
            }
        });
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A DialogFragment is shown through VdsAgent.showDialogFragment, otherwise through its own
        // show call; both paths use the same tag.
        if (!(selectStudentDialog instanceof DialogFragment)) {
            selectStudentDialog.show(supportFragmentManager, "showSimChangedDialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) selectStudentDialog, supportFragmentManager, "showSimChangedDialog");
        }
    }

    /**
     * 退出登陆
     */
    public void logout() {
        Intent i = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity from the existing task, so the
        // login screen becomes its only entry and Back cannot return to logged-in screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);   //清空其他activity
        this.startActivity(i);
        this.finish();
    }

    @Override
    public void exit() {

    }
}
