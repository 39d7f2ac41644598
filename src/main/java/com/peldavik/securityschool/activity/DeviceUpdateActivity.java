/*
 * Drives a firmware upgrade for a wristband device identified by the DEVICE_ID extra. Pressing the
 * button asks DeviceUpgradePresenter to put the device in upgrade mode, then polls the command
 * result by its returned id for up to ten rounds, with a 30 second FORCE_COMPLETE timeout that
 * reports failure. Once the command succeeds, or when the screen opens already upgrading, a
 * MSG_UPGRADE_COMPLETE message asks every 10 seconds whether the device is still upgradeable, and
 * stops once it is not. Every failure path clears all pending handler work first, so timers and
 * polling never outlive an outcome.
 */
package com.peldavik.securityschool.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.base.DialogClickListener;
import com.peldavik.securityschool.CommonHandler;
import com.peldavik.securityschool.IHandler;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.DeviceUpgrableRsp;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.contract.DeviceUpgradeContract;
import com.peldavik.securityschool.dialog.ConnecttingDialog;
import com.peldavik.securityschool.dialog.NoticeDialog;
import com.peldavik.securityschool.presenter.DeviceUpgradePresenter;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 设备固件升级
 */
@Route(path = "/device/update")
public class DeviceUpdateActivity extends BaseActivity implements DeviceUpgradeContract.View, IHandler {

    private static final String TAG = DeviceUpdateActivity.class.getSimpleName();

    @BindView(R.id.tv_exe)
    TextView tvExe;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    DeviceUpgradePresenter<DeviceUpdateActivity> mPresenter;

    private long deviceId;
    private ConnecttingDialog mConnecttingDialog;

    /**
     * Timeout message, posted 30 s after the button press; if it is still pending then, the
     * upgrade is treated as failed.
     */
    private static final int FORCE_COMPLETE = 100;
    /**
     * Recurring status check; each handling reposts itself 10 s later until an upgradeable=false
     * reply removes it.
     */
    private static final int MSG_UPGRADE_COMPLETE = 101;
    /**
     * Command id returned by the upgrade-mode request; polling only queries the result once this
     * is non-empty.
     */
    private String mCmdUuid;

    /**
     * Set when polling reaches a final answer; the polling runnable returns without rescheduling
     * once it is true.
     */
    private boolean syncSuccess;   //快速轮询结果是否成功

    /**
     * Polling rounds used so far, capped at 10 by syncDataRunnable.
     */
    private int mQuickSyncCount;
    private CommonHandler mHandler = new CommonHandler<>(this);
    /**
     * Wall-clock time of the last result query; starts at 0, so the first round always queries.
     */
    private long syncDataTime; //更新数据的时间

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_device_update;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // 透明状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        //状态栏颜色
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPresenter = new DeviceUpgradePresenter<>();
        mPresenter.onAttach(this);

        deviceId = getIntent().getLongExtra("DEVICE_ID", 0);
        boolean upgradeable = getIntent().getBooleanExtra("upgradeable", false);  //是否可升级
        boolean upgrading = getIntent().getBooleanExtra("upgrading", false);  //是否正在升级中

        // Without the upgradeable flag the button stays hidden and nothing is scheduled.
        if (!upgradeable) {
            tvExe.setVisibility(View.GONE);
        } else {

            if (upgrading) {
                tvTitle.setText("正在升级中…");
                tvExe.setVisibility(View.VISIBLE);
                tvExe.setBackgroundResource(R.drawable.bg_common_btn_disabled);
                tvExe.setEnabled(false);

                // The device is already upgrading, so the periodic status check starts at once
                // instead of waiting for a command result.
                mHandler.sendEmptyMessage(MSG_UPGRADE_COMPLETE);
            } else {

                tvTitle.setText("发现新版本");
                tvTitle.setTextColor(Color.parseColor("#FFA000"));
                tvExe.setVisibility(View.VISIBLE);

            }
        }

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
    public void onSendDeviceUpgrableReqSucc(DeviceUpgrableRsp rsp) {
        // Only an upgradeable=false reply ends the status loop; a true reply leaves the already
        // reposted check in place, so checking continues every 10 s.
        if (rsp != null && rsp.getData() != null) {

            boolean upgradeable = rsp.getData().isUpgradeable();
            if (!upgradeable) {
                tvTitle.setText("手环已是最新版本");
                tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                tvExe.setVisibility(View.GONE);

                // handleMessage has already queued the next check before this reply arrives, so it
                // must be removed here to end the loop.
                mHandler.removeMessages(MSG_UPGRADE_COMPLETE);
            }
        }
    }

    /**
     * 发送置设备升级模式请求成功
     *
     * @param pushCmdToDeviceRsp 请求结果
     */
    @Override
    public void sendUpgradeDeviceCmdSucc(PushCmdToDeviceRsp pushCmdToDeviceRsp) {
        if (pushCmdToDeviceRsp != null && pushCmdToDeviceRsp.getData() != null) {

            boolean success = pushCmdToDeviceRsp.getData().isSuccess();
            if (success) {

                // The command id is kept for getCommandResult; until it is set, polling rounds
                // pass without querying.
                mCmdUuid = pushCmdToDeviceRsp.getData().getCommendResult();

                tvTitle.setText("等待手环响应...");
                tvTitle.setTextColor(Color.parseColor("#ffffffff"));

            } else {

                // Clears the polling runnable and the pending FORCE_COMPLETE so neither reports a
                // second failure.
                mHandler.removeCallbacksAndMessages(null);
                //操作失败
                showFailDialog();
            }
        }
    }

    /**
     * 发送置设备升级模式请求失败
     */
    @Override
    public void sendUpgradeDeviceCmdFail() {
        dismissWaitingDialog();

        mHandler.removeCallbacksAndMessages(null);
        //操作失败
        showFailDialog();
    }

    @Override
    public void sendUpgradeDeviceCmdNetErr() {
        mHandler.removeCallbacksAndMessages(null);
        networkError();
        enableBtn();
    }

    /**
     * 轮询结果返回
     */
    @Override
    public void onGetCommandResultSuccess(PushCmdToDeviceRsp pushCmdToDeviceRsp) {
        if (pushCmdToDeviceRsp != null && pushCmdToDeviceRsp.getData() != null) {
            // A non-success result other than the low-battery message changes nothing, leaving
            // polling and the timeout running.
            if (pushCmdToDeviceRsp.getData().isSuccess()) {//真正成功,进入下一步

                syncSuccess = true;
                mQuickSyncCount = 0;
                // Removes the pending FORCE_COMPLETE so the 30 s timeout no longer fires.
                mHandler.removeCallbacksAndMessages(null);

                tvTitle.setText("正在升级中…");
                tvTitle.setTextColor(Color.parseColor("#ffffffff"));

                //一分钟后开始检查升级状态
                mHandler.sendEmptyMessageDelayed(MSG_UPGRADE_COMPLETE, 60000);
            } else {

                // The device refuses with a fixed low-battery message; it is treated as final, so
                // polling stops and the failure dialog appears.
                if ("电量不足无法升级".equals(pushCmdToDeviceRsp.getData().getCommendResult())) {

                    syncSuccess = true;
                    mQuickSyncCount = 0;
                    mHandler.removeCallbacksAndMessages(null);
                    showFailDialog();
                }
            }
        }
    }

    @Override
    public void onGetCommandResultFail() {
        dismissWaitingDialog();
        mHandler.removeCallbacksAndMessages(null);

        showFailDialog();
    }

    @Override
    public void onGetCommandResultNetErr() {
        mHandler.removeCallbacksAndMessages(null);
        networkError();
        enableBtn();
    }

    /**
     * 手动升级,置设备为升级模式
     */
    @OnClick(R.id.tv_exe)
    public void onViewClicked() {

        tvExe.setBackgroundResource(R.drawable.bg_common_btn_disabled);
        tvExe.setEnabled(false);

        // Cleared before the request so a result from an earlier attempt is never polled.
        mCmdUuid = null;
        //置设备为升级模式
        mPresenter.sendUpgradeDeviceCmd(deviceId);

        //开启轮询
        startPolling();

        // Timeout for the whole command phase; ten polling rounds take about 20 to 30 s, so it
        // normally fires only if no final answer arrived.
        mHandler.sendEmptyMessageDelayed(FORCE_COMPLETE, 30 * 1000);
    }

    /**
     * 显示升级失败提示对话框
     */
    private void showFailDialog() {
        // The upgrading state is cleared through the presenter before the dialog shows; the button
        // comes back only when the user confirms.
        mPresenter.cleanUpgrading(deviceId);

        NoticeDialog upgradeCompleteDialog = NoticeDialog.newInstance(
                getString(R.string.operate_failed), "#F23446",
                getString(R.string.upgrade_fail_content));
        upgradeCompleteDialog.show(getSupportFragmentManager(), "showFailDialog");
        upgradeCompleteDialog.setOnConfirmListener(new DialogClickListener() {
            @Override
            public void onClick() {
                enableBtn();
            }
        });
    }


    private void startPolling() {
        syncSuccess = false;
        mQuickSyncCount = 0;
        // Drops any pending run so restarting never leaves two polling chains active.
        mHandler.removeCallbacks(syncDataRunnable);
        mHandler.post(syncDataRunnable);
    }

    private Runnable syncDataRunnable = new Runnable() {

        @Override
        public void run() {

            if (isFinishing()) {
                Log.e(TAG, "activity is finishing");
                return;
            }

            if (syncSuccess) {
                Log.e(TAG, "syncSuccess");
                return;
            }

            // Target spacing of result queries in milliseconds.
            long mQuickSyncInterval = 3000L;


            // After ten rounds polling stops silently; the FORCE_COMPLETE timeout then decides
            // failure.
            if (mQuickSyncCount >= 10) {
                Log.e(TAG, "quick sync end");
                mQuickSyncCount = 0;
                return;
            }

            mQuickSyncCount++;
            Log.e(TAG, "quick sync round:" + mQuickSyncCount);

            // Queries only if at least 2000 ms of wall-clock time have passed since the last
            // query, e.g. 2500 ms elapsed plus 1000 gives 3500 >= 3000.
            if (System.currentTimeMillis() - syncDataTime + 1000L >= mQuickSyncInterval) {
                Log.e(TAG, "run syncDataTime: " + syncDataTime);
                getCommandResult();

                syncDataTime = System.currentTimeMillis();
            }

            long now = SystemClock.uptimeMillis();
            // Schedules on a whole-second boundary 2001 to 3000 ms ahead, e.g. now=12345 gives
            // 12345 + (3000 - 345) = 15000.
            long next = now + (mQuickSyncInterval - now % 1000L);
            Log.e(TAG, "now:" + now + ",next:" + next + ",interval:" + mQuickSyncInterval);

            mHandler.postAtTime(syncDataRunnable, next);
        }
    };

    private void getCommandResult() {
        if (!TextUtils.isEmpty(mCmdUuid)) {
            mPresenter.getCommandResult(deviceId, mCmdUuid);            //轮询结果
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages posted to mHandler arrive here and are told apart by their what code.
        if (msg.what == FORCE_COMPLETE) {
            Log.e(TAG, "handleMessage: FORCE_COMPLETE");
            mHandler.removeCallbacksAndMessages(null);
            dismissWaitingDialog();
            showFailDialog();

        } else if (msg.what == MSG_UPGRADE_COMPLETE) {
            Log.e(TAG, "handleMessage: MSG_UPGRADE_COMPLETE");

            mPresenter.sendDeviceUpgrableReq(deviceId);  //真实数据

            // Reposted before the reply arrives, which is why onSendDeviceUpgrableReqSucc removes
            // it when the device is up to date.
            mHandler.sendEmptyMessageDelayed(MSG_UPGRADE_COMPLETE, 10000);
        }
    }

    private void dismissWaitingDialog() {
    }


    /**
     * Restores the button and the new-version title so the user can retry.
     */
    private void enableBtn() {
        tvExe.setBackgroundResource(R.drawable.bg_common_btn);
        tvExe.setEnabled(true);


        tvTitle.setText("发现新版本");
        tvTitle.setTextColor(Color.parseColor("#FFA000"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops polling and pending messages so none run against a destroyed activity or detached
        // presenter.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
