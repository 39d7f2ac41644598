/*
 * Shows a student's contacts next to the band's whitelist, and runs a polling loop that waits for
 * the band to accept pending numbers. initUi asks the presenter for both lists.
 * onListContactSuccess stores the contacts. onGetWhiteListSuccess gathers the numbers whose query
 * status isn't "1" into bindPhones, marks the matching rows, and then either offers the update
 * button or, when none are pending, stops polling and shows the success dialog. Tapping update, or
 * retrying from the fail dialog, sends bindPhones to the presenter, starts syncDataRunnable on
 * mHandler and arms a 60-second FORCE_COMPLETE timeout.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.CommonHandler;
import com.peldavik.securityschool.Const;
import com.peldavik.securityschool.IHandler;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.ContactListAdapter;
import com.peldavik.securityschool.bean.ContactList;
import com.peldavik.securityschool.bean.WhiteListBean;
import com.peldavik.securityschool.contract.ContactContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.ContactListPresenter;
import com.peldavik.securityschool.view.CircleImageView;
import com.peldavik.securityschool.view.PatchUpdateFailDialog;
import com.peldavik.securityschool.view.PatchUpdateSuccessDialog;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/contact/list")
@Instrumented
public class ContactActivity extends BaseTopBarActivity implements ContactContract.View, IHandler {
    /**
     * Message id for the 60-second timeout armed with each batch update; handleMessage turns it
     * into the fail dialog unless onGetWhiteListSuccess removes it first.
     */
    private static final int FORCE_COMPLETE = 100;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * 更新手环
     */
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.iv_loading)
    CircleImageView ivLoading;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    String deviceNO;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;

    private String mCmdUuid;
    private String mStudentName;
    private ContactListAdapter mAdapter;
    /**
     * Rounds run by syncDataRunnable in the current poll; reset to 0 by startPolling, by
     * stopPolling and when the 12-round cap is reached.
     */
    private int mQuickSyncCount;
    /**
     * Set once no whitelist number is pending; it makes syncDataRunnable stop rescheduling itself.
     */
    private boolean syncSuccess;
    /**
     * Wall-clock time of the poller's last whitelist request; because it starts at 0, the first
     * round always sends a request.
     */
    private long syncDataTime;
    private long deviceId;
    /**
     * Pending count from the previous whitelist reply, starting at 0; a reply with the same count
     * is treated as no change.
     */
    private int lastSize;
    /**
     * Contacts from the last non-empty contact reply; it stays null until one arrives, which
     * onGetWhiteListSuccess allows for.
     */
    private List<ContactList.DataBean> contactList;
    private WhiteListBean whiteListBean1;
    private WhiteListBean whiteListBean2;

    private ContactListPresenter<ContactActivity> mPresenter;
    /**
     * Delivers FORCE_COMPLETE to handleMessage and runs the polling and delayed-hide runnables on
     * the activity's thread.
     */
    private CommonHandler mHandler = new CommonHandler<>(this);
    /**
     * Whitelist numbers whose query status is not "1"; rebuilt on each non-empty whitelist reply
     * and sent by batchUpdate.
     */
    private ArrayList<String> bindPhones;

    /**
     * One polling round: it requests the whitelist at most about once every 4 s and reschedules
     * itself, for at most 12 rounds per poll.
     */
    private Runnable syncDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain, since nothing else is queued for it.
            if (isFinishing()) {
                Log.e(TAG, "activity is finishing");
                return;
            }
            if (syncSuccess) {
                Log.e(TAG, "syncSuccess");
                return;
            }

            // Twelve rounds spaced about 5 s apart cover roughly the 60 s before FORCE_COMPLETE
            // fires.
            int maxCount = 12;
            long delayedTime = 5 * 1000;
            if (mQuickSyncCount >= maxCount) {
                Log.e(TAG, "quick sync end");
                mQuickSyncCount = 0;
                return;
            } else {
                mQuickSyncCount++;
                Log.e(TAG, "quick sync round:" + mQuickSyncCount);
            }
            // The added 1000 means a request goes out once 4000 ms have passed since the last one,
            // so a round woken slightly early by the second alignment below still sends a request.
            if (System.currentTimeMillis() - syncDataTime + 1000 >= delayedTime) {
                Log.e(TAG, "run syncDataTime: " + syncDataTime);
                mPresenter.getWhiteList(deviceNO);
                syncDataTime = System.currentTimeMillis();
            }
            long now = SystemClock.uptimeMillis();
            // Schedules the next round on a whole-second uptime boundary 4 to 5 s later: with now
            // = 12345, now % 1000 = 345 and next = 12345 + 4655 = 17000.
            long next = now + (delayedTime - now % 1000);
            Log.e(TAG, "now:" + now + ",next:" + next + ",interval:" + delayedTime);
            mHandler.postAtTime(syncDataRunnable, next);
        }
    };
    private String TAG = ContactActivity.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("通讯录");
        // deviceNO keys every presenter call; deviceId defaults to 0 when the extra is missing.
        deviceNO = getIntent().getStringExtra("DEVICE_NO");
        deviceId = getIntent().getLongExtra("DEVICE_ID", 0L);
        mStudentName = getIntent().getStringExtra("STUDENT_NAME");

        mPresenter = new ContactListPresenter<>();
        // The presenter is attached before the list requests below, whose callbacks land on this
        // view.
        mPresenter.onAttach(this);

        mAdapter = new ContactListAdapter(mStudentName);

        recycleview.setAdapter(mAdapter);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new LinearDividerItemDecoration(this, 1));

        // Minimum gap in ms between batch updates; a stored 0 means the 3-minute default.
        int whiteListFreq = PreferenceUtils.getInstance(ContactActivity.this).getWhiteListFreq();
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Const.timeMillis is static, so the gap is measured from the last update started
                // by any instance of this screen, and taps inside the gap do nothing. With
                // whiteListFreq 0, a tap 120000 ms after the last update is ignored and a tap at
                // 180000 ms proceeds.
                if (System.currentTimeMillis() - Const.timeMillis >= (whiteListFreq == 0 ? 3 * 60 * 1000 : whiteListFreq)) {
                    //点击更新手环
                    if (bindPhones.size() > 0) {
                        mPresenter.batchUpdate(deviceNO, bindPhones);
                        startPolling();
                        // Arms the timeout that ends this poll with the fail dialog unless every
                        // number is confirmed first.
                        mHandler.sendEmptyMessageDelayed(FORCE_COMPLETE, 60 * 1000);
                        Const.timeMillis = System.currentTimeMillis();
                    }
                }
            }
        });
        // The two replies may arrive in either order; the loading view shown here is hidden by the
        // whitelist reply.
        mPresenter.listCollectFeed(deviceNO);
        mPresenter.getWhiteList(deviceNO);
        llLoading.setVisibility(View.VISIBLE);
        ivLoading.playAnim();
    }

    /**
     * Builds a whitelist bean of four numbers, all with query status "0", which
     * onGetWhiteListSuccess would count as pending.
     */
    private void inittest1() {
        whiteListBean1 = new WhiteListBean();
        WhiteListBean.Data data = new WhiteListBean.Data();
        data.setWhiteNumber("13800000001");
        data.setQueryStatus("0");
        WhiteListBean.Data data1 = new WhiteListBean.Data();
        data1.setWhiteNumber("13800000002");
        data1.setQueryStatus("0");
        WhiteListBean.Data data2 = new WhiteListBean.Data();
        data2.setWhiteNumber("13800000003");
        data2.setQueryStatus("0");
        WhiteListBean.Data data3 = new WhiteListBean.Data();
        data3.setWhiteNumber("13800000004");
        data3.setQueryStatus("0");
        ArrayList<WhiteListBean.Data> dataBeans = new ArrayList<>();
        dataBeans.add(data);
        dataBeans.add(data1);
        dataBeans.add(data2);
        dataBeans.add(data3);
        whiteListBean1.setData(dataBeans);
    }

    /**
     * Builds the same four numbers with query status "1", which onGetWhiteListSuccess would count
     * as all confirmed.
     */
    private void inittest2() {
        whiteListBean2 = new WhiteListBean();
        WhiteListBean.Data data = new WhiteListBean.Data();
        data.setWhiteNumber("13800000001");
        data.setQueryStatus("1");
        WhiteListBean.Data data1 = new WhiteListBean.Data();
        data1.setWhiteNumber("13800000002");
        data1.setQueryStatus("1");
        WhiteListBean.Data data2 = new WhiteListBean.Data();
        data2.setWhiteNumber("13800000003");
        data2.setQueryStatus("1");
        WhiteListBean.Data data3 = new WhiteListBean.Data();
        data3.setWhiteNumber("13800000004");
        data3.setQueryStatus("1");
        ArrayList<WhiteListBean.Data> dataBeans = new ArrayList<>();
        dataBeans.add(data);
        dataBeans.add(data1);
        dataBeans.add(data2);
        dataBeans.add(data3);
        whiteListBean2.setData(dataBeans);
    }

    @Override
    protected void onRightClick(View v) {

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
    public void onListContactSuccess(ContactList bean) {
        llNotice.setVisibility(View.VISIBLE);
        // A null or empty reply swaps in the empty view and clears the rows; contactList keeps its
        // earlier value.
        if (bean == null || bean.getData() == null || AndroidUtils.isEmpty(bean.getData())) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_empty_view, recycleview, false);
            mAdapter.setEmptyView(view);
            mAdapter.setNewData(null);
        } else {
            contactList = bean.getData();
            // addData appends, so a second successful reply adds its rows after the ones already
            // shown.
            mAdapter.addData(bean.getData());
        }
    }

    @Override
    public void networkError() {
        super.networkError();
        if (recycleview == null) {
            return;
        }
        // Ends any running poll and hides the loader, then replaces the rows with the offline
        // view, whose reload button repeats both initial requests.
        stopPolling();
        View view = LayoutInflater.from(this).inflate(R.layout.item_nonet_view, recycleview, false);
        view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.listCollectFeed(deviceNO);
                mPresenter.getWhiteList(deviceNO);
            }
        });
        llNotice.setVisibility(View.GONE);
        mAdapter.setEmptyView(view);
        mAdapter.setNewData(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPolling();
        // Removing every callback and message also drops a pending FORCE_COMPLETE and the delayed
        // loader hide, so neither runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    private void startPolling() {
        syncSuccess = false;
        mQuickSyncCount = 0;
        llLoading.setVisibility(View.VISIBLE);
        ivLoading.playAnim();
        tvLoading.setText("正在查询手环白名单");
        // Removing first keeps a second tap or a retry from starting a parallel chain of rounds.
        mHandler.removeCallbacks(syncDataRunnable);
        mHandler.post(syncDataRunnable);
    }

    private void stopPolling() {
        if (llLoading != null) {
            llLoading.setVisibility(View.GONE);
            ivLoading.stopAnim();
        }
        mHandler.removeCallbacks(syncDataRunnable);
        mQuickSyncCount = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FORCE_COMPLETE:
                Log.e(TAG, "handleMessage: FORCE_COMPLETE");
                // Clearing everything stops polling and any pending hide runnable before the fail
                // dialog is shown.
                mHandler.removeCallbacksAndMessages(null);
                showFailDialog();
                llLoading.setVisibility(View.GONE);
                ivLoading.stopAnim();
                break;
        }
    }

    @Override
    public void onGetWhiteListSuccess(WhiteListBean beans) {
        llNotice.setVisibility(View.VISIBLE);
        // An empty reply changes nothing: bindPhones keeps its old content and polling is not
        // stopped.
        if (beans == null || beans.getData() == null || beans.getData().size() == 0) {
            return;
        }
        bindPhones = new ArrayList<>();
        for (WhiteListBean.Data data : beans.getData()) {
            // Numbers with status "1" are skipped; any other status, null included, counts as
            // pending.
            if (TextUtils.equals("1", data.getQueryStatus())) {

            } else {
                bindPhones.add(data.getWhiteNumber());
            }
        }
        // With the same pending count as the last reply, only the loader hides; polling keeps
        // running until the count changes, 12 rounds pass or FORCE_COMPLETE fires.
        if (bindPhones.size() == lastSize) {
            llLoading.setVisibility(View.GONE);
            ivLoading.stopAnim();
            return;
        }
        lastSize = bindPhones.size();
        tvLoading.setText("查询成功");
        ivLoading.stopAnim();
        // The loader stays up for 1 s so the success text can be seen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                llLoading.setVisibility(View.GONE);
                ivLoading.stopAnim();
            }
        }, 1000);
        int size = bindPhones.size();
        // contactList is null until the contact list arrives; then no rows are marked, but the
        // pending numbers still offer the update.
        if (size > 0) {//手环白名单未设置完
            for (ContactList.DataBean dataBean : contactList != null ? contactList : new ArrayList<ContactList.DataBean>()) {
                if (bindPhones.contains(dataBean.getPhoneNum())) {//包含
                    //拨号状态 【-1：未设置，0：正在设置，1：已设置】
                    dataBean.setTelState(-1);
                }
            }
            // Rows that don't match keep whatever telState they already had.
            mAdapter.setNewData(contactList);
            tvUpdate.setVisibility(View.VISIBLE);
        } else {//手环白名单已设置完成
            tvUpdate.setVisibility(View.GONE);
            // Together with the two removals below, this ends the poll and cancels the timeout, so
            // no fail dialog follows the success dialog.
            syncSuccess = true;
            mHandler.removeCallbacks(syncDataRunnable);
            mHandler.removeMessages(FORCE_COMPLETE);
            // the contact list may not have arrived yet
            if (contactList != null) {
                for (ContactList.DataBean dataBean : contactList) {
                    dataBean.setTelState(1);
                }
            }
            mAdapter.setNewData(contactList);
            PatchUpdateSuccessDialog patchUpdateSuccessDialog = new PatchUpdateSuccessDialog();
            patchUpdateSuccessDialog.setOnSelectListener(new PatchUpdateSuccessDialog.OnSelectListener() {
                @Override
                public void onSelected() {
                    patchUpdateSuccessDialog.dismiss();
                }
            });
            patchUpdateSuccessDialog.show(getSupportFragmentManager(), PatchUpdateSuccessDialog.class.getName());
        }
    }

    @Override
    public void onGetWhiteListFail() {
        llLoading.setVisibility(View.GONE);
        ivLoading.stopAnim();
        showFailDialog();
    }

    private void showFailDialog() {
        // While offline, no dialog is shown.
        if (isNetworkConnected()) {
            PatchUpdateFailDialog patchUpdateFailDialog = new PatchUpdateFailDialog();
            patchUpdateFailDialog.setOnSelectListener(new PatchUpdateFailDialog.OnSelectListener() {
                @Override
                public void onSelected(boolean update) {
                    patchUpdateFailDialog.dismiss();
                    if (update) {
                        // Choosing update repeats the tap path but leaves Const.timeMillis
                        // unchanged, so retries are not held back by the update gap.
                        mPresenter.batchUpdate(deviceNO, bindPhones);
                        startPolling();
                        mHandler.sendEmptyMessageDelayed(FORCE_COMPLETE, 60 * 1000);
                    }
                }
            });
            patchUpdateFailDialog.show(getSupportFragmentManager(), PatchUpdateFailDialog.class.getName());
        }
    }

    @Override
    public void batchUpdateSuccess() {//更新白名单回调结果
        llNotice.setVisibility(View.VISIBLE);
    }
}
