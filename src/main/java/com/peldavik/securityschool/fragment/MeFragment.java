/*
 * Drives the "me" tab. It shows the signed-in user's cached name and portrait, then asks
 * MePresenter for profile, statistics, unread forum replies, ads and payment status, and renders
 * each answer through the MeContract.View callbacks. Most clicks open another screen by route path
 * through start. The portrait flow chains camera or album, a 200x200 crop, compression, upload and
 * a profile update, each step started by the previous step's result. A version check can open
 * NewVersionDialog, whose download reports progress through MyHandler to the handler's thread.
 * Payment, recharge and device-change events from EventBus re-run the payment query while the
 * fragment is registered, from onCreate to onDestroy.
 */
package com.peldavik.securityschool.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;
import cn.jpush.android.api.JPushInterface;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.DownLoadApk;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.UserInfoManager;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.DeviceChangeEvent;
import com.peldavik.securityschool.bean.ForumAdBean;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.PayEvent;
import com.peldavik.securityschool.bean.RechargeEvent;
import com.peldavik.securityschool.bean.StatisticsInfo;
import com.peldavik.securityschool.bean.SyncNewVersion;
import com.peldavik.securityschool.bean.SyncUserInfo;
import com.peldavik.securityschool.bean.UnReadCountResponseBean;
import com.peldavik.securityschool.bean.UserNameInfo;
import com.peldavik.securityschool.contract.MeContract;
import com.peldavik.securityschool.presenter.MePresenter;
import com.peldavik.securityschool.utils.ADManager;
import com.peldavik.securityschool.utils.CompressPhotoUtils;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.securityschool.utils.DownloadUtil;
import com.peldavik.securityschool.utils.ForumAdManager;
import com.peldavik.securityschool.utils.HMFUtils;
import com.peldavik.securityschool.utils.InstallApkUtil;
import com.peldavik.securityschool.utils.LogUtils;
import com.peldavik.securityschool.view.NewVersionDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的Fragment
 */
@Instrumented
public class MeFragment extends BaseFragment implements MeContract.View {

    /**
     * Tapping it offers camera or album. After each successful upload the image is reloaded with a
     * circular crop.
     */
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    /**
     * Filled only when the payment query reports a nonzero use total, showing that count followed
     * by the arrears label.
     */
    @BindView(R.id.tv_student_count)
    TextView tvStudentCount;

    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Receives the protect-day count from setUserInfo as plain digits.
     */
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_look)
    TextView tvLook;
    /**
     * Shown with the count when unread replies exist and hidden at zero. setUnReadCount keeps
     * unRead in step with it.
     */
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;
    Unbinder unbinder;
    /**
     * Visible only when the pace switch stored in preferences is on; see initPace.
     */
    @BindView(R.id.stv_student_step)
    SuperTextView stvStep;
    /**
     * Its right-hand text shows the abnormal-student count from setStatistics, or is blanked when
     * that count is zero.
     */
    @BindView(R.id.stv_student_manager)
    SuperTextView stvStudentManager;
    @BindView(R.id.btn_login_out)
    Button loginOut;
    /**
     * Visible only when the stored leaving switch is on; see initLeaving.
     */
    @BindView(R.id.stv_student_leave)
    SuperTextView stvStudentLeave;
    @BindView(R.id.stv_school_notice)
    SuperTextView stvSchoolNotice;
    @BindView(R.id.stv_student_post)
    SuperTextView stvStudentPost;
    @BindView(R.id.stv_my_favorite)
    SuperTextView stvMyFavorite;
    /**
     * Shows the installed version name on its right. Clicking it runs the debounced version check.
     */
    @BindView(R.id.stv_new_version)
    SuperTextView stvNewVersion;
    @BindView(R.id.stv_problems)
    SuperTextView stvProblems;
    @BindView(R.id.stv_help)
    SuperTextView stvHelp;
    @BindView(R.id.ll_photo)
    LinearLayout ll;
    @BindView(R.id.tv_device_label)
    TextView tvDeviceLabel;
    /**
     * Hidden by initPay when payment is off. No code in this class sets it visible.
     */
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_buy_vip)
    TextView tvBuyVip;
    @BindView(R.id.tv_vip_type)
    TextView tvVipType;
    @BindView(R.id.tv_vip_left_day)
    TextView tvVipLeftDay;
    @BindView(R.id.tv_days_label)
    TextView tvDaysLabel;

    @BindView(R.id.iv_vip_flag)
    ImageView ivVipFlag;

    @BindView(R.id.tv_modify_name)
    TextView tvModifyName;

    @BindView(R.id.ll_modify_name)
    LinearLayout llModifyName;

    /**
     * Its background switches between an image and plain white in showVipBg.
     */
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    @BindView(R.id.iv_crown)
    ImageView ivCrown;

    @BindView(R.id.iv_modify_name)
    ImageView ivModifyName;

    @BindView(R.id.cl_pay_communication)
    ConstraintLayout clPayCommunication;

    /**
     * Payment entry, shown or hidden by both initPay and onGetPayInfoSuccess. Whichever of them
     * runs last decides its visibility.
     */
    @BindView(R.id.ll_pay_communication)
    LinearLayout llPayCommunication;

    /**
     * 是否有未读回复小圆点
     */
    boolean unRead = false;
    /**
     * Captured in initUi and used for the preference reads that follow. It is null until initUi
     * runs, which setAdImgs checks before doing anything.
     */
    private Context mContext;
    long userId;//用户id
    private MePresenter<com.peldavik.securityschool.fragment.MeFragment> mPresenter;
    /**
     * Time of the last tap on the version row. Together with DURATION, in milliseconds, it
     * debounces version checks in onViewClicked.
     */
    long mCurrentTime = 0;
    static final long DURATION = 500;
    /**
     * Permission codes go to EasyPermissions. The other codes go to startActivityForResult and are
     * matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    private static final int REQUEST_CODE_CROP = 4;
    private static final int REQUEST_CODE_PERMISSION_INSTALL_PACKAGES = 5;
    /**
     * Created by takePhoto, or in onActivityResult when a result arrives without it. Both use the
     * take_photo folder on external storage, so camera and crop file paths line up.
     */
    private BGAPhotoHelper mPhotoHelper;
    /**
     * 剪切后图片
     */
    private String mPhotoPath;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private String TAG = MeFragment.class.getSimpleName();
    /**
     * 融云id
     */
    String rongId;
    String mTitle;
    String mDownloadUrl;
    /**
     * Message codes for MyHandler: progress carries a Float, completion carries the downloaded
     * File, and failure carries nothing.
     */
    private static final int SUCCESS = 0;//下载进度
    private static final int COMPELETED = 1;//下载apk
    private static final int FAIL = 2;//下载失败
    /**
     * Built during field initialization, so it uses the Looper of the thread that constructs the
     * fragment. Download callbacks post here to reach the dialog.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Set by showUpdataDialog and read by startDownloadApk and MyHandler, so those paths work on
     * the dialog that was shown last.
     */
    NewVersionDialog dialog;
    String userPortrait;
    String userName;
    /**
     * These fields are filled from the latest version response in getNewVersionSuccess, then read
     * by the update dialog and the download.
     */
    Integer mVersionCode;
    String mVersionName;
    String mPackageName;
    String mDescription;
    Boolean mForce;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Context and presenter must be set before the preference reads and presenter calls below.
        mContext = getContext();
        mPresenter = new MePresenter<com.peldavik.securityschool.fragment.MeFragment>();
        mPresenter.onAttach(this);
        UserInfoManager.init(mContext);
        userId = PreferenceUtils.getInstance(mContext).getUserId();
        rongId = PreferenceUtils.getInstance(mContext).getRongCloudId();
        userName = PreferenceUtils.getInstance(mContext).getUserName();
        userPortrait = PreferenceUtils.getInstance(mContext).getPhoto();
        // Cached name and photo are shown at once, so the header is filled before any network
        // reply arrives.
        if (!TextUtils.isEmpty(userName)) {
            tvName.setText(userName);
        }
        if (!TextUtils.isEmpty(userPortrait)) {
            Glide.with(this).load(userPortrait).apply(RequestOptions.circleCropTransform()).into(ivPortrait);
            // Keeps the chat library's cached profile for this user in step with the local
            // portrait.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(rongId, userName, Uri.parse(userPortrait)));
        }
        stvNewVersion.setRightString(AndroidUtils.getVersionName(getBaseActivity()));//获取当前版本
        initPace();
        initLeaving();
        // Opened here and closed again in the logout branch of onViewClicked.
        UserInfoManager.getInstance().openDB();
        // The ad, forum ad and payment queries answer through setAdImgs, setForumAd and
        // onGetPayInfoSuccess.
        mPresenter.getAdImgs("ANDROID");
        mPresenter.getForumAd();
        mPresenter.getPayInfo(userId);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Network refreshes run only while a host activity is attached; getActivity returns null
        // after detach.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            long userId = PreferenceUtils.getInstance(mContext).getUserId();
            long lastReadTime = PreferenceUtils.getInstance(mContext).getLastReadTime();
            mPresenter.getUserInfo(userId); //获取用户信息
            mPresenter.getStatistics(userId); //获取用户信息
            // The unread query covers replies since the stored last-read time. Clicking my posts
            // resets that time to now.
            mPresenter.getUnReadCount(DateUtils.timeMillisToDate(lastReadTime, "yyyy-MM-dd HH:mm:ss"), userId);//是否有未读坛子
        }
    }


    /**
     * Applies the stored payment switch and remaining service-card days; it runs only on PayEvent.
     * When the switch is on, only the communication entry is made visible and llPay keeps its
     * current visibility. Zero days shows the no-card text. Any other value, for example 30, is
     * placed inside the remaining-days text.
     */
    private void initPay() {
        boolean isOpen = PreferenceUtils.getInstance(mContext).getPayStatu();
        if (isOpen) {
            llPayCommunication.setVisibility(View.VISIBLE);
        } else {
            llPay.setVisibility(View.GONE);
            llPayCommunication.setVisibility(View.GONE);
        }
        tvVipType.setText("服务卡");
        long vipLeftDay = PreferenceUtils.getInstance(mContext).getVipLeftDay();
        if (vipLeftDay == 0) {
            tvVipLeftDay.setText("暂无服务卡");
        } else {
            tvVipLeftDay.setText("有效期剩于" + vipLeftDay + "天");
        }
    }


    /**
     * Shows the step entry only when the stored pace switch is on. The switch is read once, from
     * initUi.
     */
    private void initPace() {
        boolean isOpen = PreferenceUtils.getInstance(mContext).getPaceStatus();
        if (isOpen) {
            stvStep.setVisibility(View.VISIBLE);
        } else {
            stvStep.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the leave entry only when the stored leaving switch is on. The switch is read once,
     * from initUi.
     */
    private void initLeaving() {
        boolean isOpen = PreferenceUtils.getInstance(mContext).getLeavingStatus();
        if (isOpen) {
            stvStudentLeave.setVisibility(View.VISIBLE);
        } else {
            stvStudentLeave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. The subscriber methods below are delivered on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * A payment status change only re-reads the stored switch and days, without a network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent payEvent) {
        initPay();
    }

    /**
     * 充值成功事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent event) {
        // The presenter is cleared in onDestroy, so any event that still arrives afterwards is
        // ignored.
        if (mPresenter != null) {
            mPresenter.getPayInfo(userId);
        }
    }

    /**
     * 设备状态改变通知
     *
     * @param deviceChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeEventMainThread(DeviceChangeEvent deviceChangeEvent) {
        // A device change refreshes payment status the same way a recharge does.
        if (mPresenter != null) {
            mPresenter.getPayInfo(userId);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling the destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            // The null checks in the event handlers and the compress callback depend on this
            // nulling.
            mPresenter.onDetach();
            mPresenter = null;
        }
    }


    @Override
    protected void setUp(View view) {
    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    /**
     * Connects the chat library with the stored token. On success it saves the returned id and
     * sets the current user's info from the name and photo in preferences. With no stored token
     * nothing happens; token and connection errors are only logged.
     */
    private void connectRongServer() {
        final PreferenceUtils utils = PreferenceUtils.getInstance(App.getInstance());
        //获取融云token
        String loginToken = PreferenceUtils.getInstance(App.getInstance()).getRongCloudToken();
        if (!TextUtils.isEmpty(loginToken)) {
            //连接融云服务器
            RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {

                    Log.e(TAG, "onTokenIncorrect");
                }

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onSuccess(String s) {

                    Log.e(TAG, "onSuccess userid:" + s);
                    //连接融云成功
                    //保存融云id,设置并缓存设置用户信息
                    utils.setRongCloudId(s);
                    String userId = utils.getRongCloudId();
                    String userName = utils.getUserName();
                    Uri portraitUri = Uri.parse(utils.getPhoto());
                    if (RongIM.getInstance() != null) {
                        Log.e(TAG, "UserInfo: userId:" + userId + ",userName:" + userName);
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, userName, portraitUri));
                        // Makes outgoing messages carry the sender's user info.
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Log.e(TAG, "onError errorcode:" + errorCode.getValue());

                }
            });
        }

    }

    /**
     * Applies the profile answer: shows name and protect days, stores the name and service-card
     * data, then connects to the chat server, so every profile refresh triggers a new connect.
     * Nothing happens when the views are unbound or the response has no data.
     */
    @Override
    public void setUserInfo(SyncUserInfo syncUserInfo) {
        if (tvName != null) {
            if (syncUserInfo.getData() != null) {
                String userName = syncUserInfo.getData().getName();
                long maxDays = syncUserInfo.getData().getProtectDay();
                if (!TextUtils.isEmpty(userName)) {
                    tvName.setText(userName);
                }
                tvDays.setText(String.valueOf(maxDays));
                //获取了用户的信息,就登录融云服务器

                synchronized (this) {
                    // The name is stored even when empty; in that case the view keeps its old
                    // text.
                    PreferenceUtils.getInstance(mContext).setUserName(userName);
                    PreferenceUtils.getInstance(mContext).setVipLeftDay(syncUserInfo.getData().getVipLeftDay());
                    PreferenceUtils.getInstance(mContext).setVipType(syncUserInfo.getData().getVipType());
                }
                // Zero days shows the no-card text. Any other value, for example 12, is placed
                // inside the remaining-days text.
                if (syncUserInfo.getData().getVipLeftDay() == 0) {
                    tvVipLeftDay.setText("暂无服务卡");
                } else {
                    tvVipLeftDay.setText("有效期剩于" + syncUserInfo.getData().getVipLeftDay() + "天");

                }

                connectRongServer();
            }
        }

    }

    /**
     * A nonzero count, for example 3, shows "3" followed by the abnormal label. A count of zero
     * clears the text. Nothing happens when the view is unbound or the response has no data.
     */
    @Override
    public void setStatistics(StatisticsInfo statistics) {

        if (stvStudentManager != null) {
            if (statistics.getData() != null) {

                long studentCount = statistics.getData().getStudentCount();
                if (studentCount != 0) {
                    stvStudentManager.setRightString(studentCount + "人异常");
                } else {
                    stvStudentManager.setRightString("");
                }

            }
        }
    }

    /**
     * Any nonzero count shows the badge and sets unRead, which the my-posts click passes to the
     * next screen.
     */
    @Override
    public void setUnReadCount(UnReadCountResponseBean unReadCount) {
        if (tvUnreadCount != null) {
            if (unReadCount.getData() != 0) {
                tvUnreadCount.setVisibility(View.VISIBLE);
                tvUnreadCount.setText(String.valueOf(unReadCount.getData()));
                unRead = true;
            } else {
                tvUnreadCount.setVisibility(View.GONE);
                unRead = false;
            }

        }
    }

    /**
     * Treats the installation as up to date when the response is null, the version name is
     * missing, or AndroidUtils.compareVersionNames returns zero or more for the installed name
     * against the offered one. Only a negative result opens the update dialog. The version fields
     * are stored before the check so the dialog and the download can read them.
     */
    @Override
    public void getNewVersionSuccess(SyncNewVersion syncNewVersion) {
        if (syncNewVersion == null) {
            showToast("您的版本已经是最新");
        } else {
            mVersionCode = syncNewVersion.getData().getVersionCode();
            mVersionName = syncNewVersion.getData().getVersionName();
            mPackageName = syncNewVersion.getData().getPackageName();
            mDownloadUrl = syncNewVersion.getData().getDownloadUrl();
            mDescription = syncNewVersion.getData().getDescription();
            mForce = syncNewVersion.getData().isForce();

            if (mVersionName == null) {
                showToast("您的版本已经是最新");
            } else {
                String currentVersionName = AndroidUtils.getVersionName(mContext);
                if (AndroidUtils.compareVersionNames(currentVersionName, mVersionName) >= 0) {
                    showToast("您的版本已经是最新");
                } else {
                    showUpdataDialog();
                }
            }
        }

    }

    /**
     * Last step of the portrait flow: stores the new portrait URL, shows it round and refreshes
     * the chat cache with it.
     */
    @Override
    public void modifyUserInfoSuccess(UserNameInfo userNameInfo) {
        userPortrait = userNameInfo.getData().getPortrait();
        PreferenceUtils.getInstance(mContext).setPhoto(userPortrait);
        Glide.with(this).load(userPortrait).apply(RequestOptions.circleCropTransform()).into(ivPortrait);
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(rongId, userName, Uri.parse(userPortrait)));
    }

    /**
     * Most cases just open a screen by route path. The portrait, my-posts, version, logout and
     * payment cases add state or side effects.
     */
    @OnClick({R.id.iv_portrait, R.id.stv_student_step, R.id.stv_student_manager, R.id.stv_student_leave, R.id.stv_school_notice,
            R.id.stv_student_post, R.id.stv_my_favorite, R.id.stv_new_version, R.id.btn_login_out, R.id.stv_problems, R.id.stv_help,
            R.id.ll_modify_name, R.id.tv_buy_vip, R.id.ll_pay_communication})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_vip:
                start("/vip/buy");
                break;
            case R.id.iv_portrait:
                // The tapped item is matched by its text; any item other than the camera label
                // opens the album.
                String[] items = {"拍照", "相册"};
                UiTools.showListDialog(mContext, 0, items, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the click to the GrowingIO agent before handling it.
                        VdsAgent.onClick(this, dialog, which);
                        if (items[which].equals("拍照")) {
                            takePhoto();
                        } else {
                            choicePhotoWrapper();
                        }
                    }
                });
                break;
            case R.id.ll_modify_name:
                start("/user/info");
                break;
            case R.id.stv_student_step:
                start("/student/step");
                break;
            case R.id.stv_student_manager:
                start("/student/manage");
                break;
            case R.id.stv_student_leave:
                start("/leave/list");
                break;
            case R.id.stv_school_notice:
                start("/school/notice");
                break;
            case R.id.stv_student_post:
                Bundle bundle = new Bundle();
                // The flag is passed on before the last-read time is reset to now, so the next
                // unread query starts from this visit.
                bundle.putBoolean("unRead", unRead);
                start("/forum/my", bundle);
                PreferenceUtils.getInstance(mContext).setLastReadTime(System.currentTimeMillis());
                break;
            case R.id.stv_my_favorite:
                start("/my/favorite");
                break;
            case R.id.stv_new_version:
                // The timestamp updates on every tap, even skipped ones. Taps at 1000, 1300 and
                // 1900 ms: the first calls the server, the second is skipped because 1300 < 1500,
                // and the third calls because 1900 >= 1800.
                if (System.currentTimeMillis() >= (mCurrentTime + DURATION)) {
                    mPresenter.getNewVersion("PARENT", "ANDROID");
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.stv_problems:
                start("/problem/list");
                break;
            case R.id.stv_help:
                start("/master/feed");
                break;
            // Ends the session in this order: server logout, push alias and service,
            // notifications, local user DB, chat logout, all preferences and the current student
            // id. Login then opens in a cleared task.
            case R.id.btn_login_out:
                mPresenter.logout();
                App.getInstance().setAlias(0);
                App.getInstance().stopJPush();
                JPushInterface.clearAllNotifications(mContext);
                UserInfoManager.getInstance().closeDB();
                RongIM.getInstance().logout();
                PreferenceUtils.getInstance(mContext).clearPref();
                App.getInstance().setCurrentStudentId(-1L);
                start("/launch/login", Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case R.id.ll_pay_communication: {
                Bundle bundle1 = new Bundle();
                start("/pay/payment", bundle1);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void networkError() {
        super.networkError();
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // Needs both storage write and camera permission. When either is missing, EasyPermissions
        // asks for them under REQUEST_CODE_PERMISSION_TAKE_PHOTO.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // 判断拍照权限，先判断再申请权限
        if (EasyPermissions.hasPermissions(getBaseActivity(), perms)) {
            try {
                // Each attempt makes a new helper on the take_photo folder. If building the camera
                // intent throws, the not-supported message is shown instead.
                File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "take_photo");
                mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
                // The literal 2 equals REQUEST_CODE_TAKE_PHOTO, which is how onActivityResult
                // recognises the camera result.
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), 2);
            } catch (Exception e) {
                BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_take_photo);
            }
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间和相机权限，以正常使用拍照功能", REQUEST_CODE_PERMISSION_TAKE_PHOTO, perms);
        }

    }

    /**
     * 点击显示升级弹窗
     */
    public void showUpdataDialog() {
        // The listener is attached after show. Choosing download makes the dialog non-cancelable,
        // so it stays until MyHandler dismisses it.
        dialog = NewVersionDialog.newInstance(mTitle, mVersionName, mDescription, mForce);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), NewVersionDialog.class.getSimpleName());
            dialog.setOnSelectListener(new NewVersionDialog.OnSelectListener() {
                @Override
                public void onSelected(boolean download) {
                    if (download) {
                        dialog.setCancelable(false);
                        startDownloadApk();
                    }
                }
            });
        }

    }

    /**
     * 开始下载
     */
    private void startDownloadApk() {
        // Stops with a toast and closes the dialog when external storage or write access is
        // missing. Otherwise DownloadUtil's progress, failure and completion callbacks become
        // handler messages, so the dialog is updated on the handler's thread. The file is saved in
        // the external Download folder, named after the package: a package name p gives p.apk.
        if (getContext() != null) {
            if (Environment.getExternalStorageDirectory() == null || !HMFUtils.write(getContext())) {
                showToast("没有存储权限，无法下载");
                dialog.dismiss();
                return;
            }
            DownloadUtil downloadUtil = new DownloadUtil();
            downloadUtil.setProgressListener(new DownloadUtil.ProgressListener() {
                @Override
                public void onProgressChanged(float percent) {
                    Message msg = Message.obtain(handler, SUCCESS);
                    msg.obj = percent;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFail() {
                    Message msg = Message.obtain(handler, FAIL);
                    handler.sendMessage(msg);
                }

                @Override
                public void onCompleted(File file) {
                    Message msg = Message.obtain(handler, COMPELETED);
                    msg.obj = file;
                    handler.sendMessage(msg);
                }
            });
            // Resets the dialog's progress to zero before the first callback.
            dialog.setProgress(0.0f);
            downloadUtil.download(mDownloadUrl, Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS, mPackageName + ".apk");
        }
    }

    /**
     * Holds the fragment only weakly, so queued download messages do not keep it alive. Messages
     * that arrive after the fragment is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<com.peldavik.securityschool.fragment.MeFragment> meFragmentWeakReference;

        public MyHandler(MeFragment meFragment) {
            meFragmentWeakReference = new WeakReference<>(meFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MeFragment meFragment = meFragmentWeakReference.get();
            if (meFragment != null) {
                switch (msg.what) {
                    case SUCCESS:
                        // Progress messages carry a Float, which is passed to the dialog.
                        meFragment.dialog.setProgress((Float) msg.obj);
                        break;
                    case FAIL:
                        meFragment.showToast("下载失败");
                        meFragment.dialog.dismiss();
                        break;
                    case COMPELETED:
                        meFragment.dialog.dismiss();
                        // On completion the dialog closes, the APK goes to the installer and the
                        // host activity is finished.
                        InstallApkUtil.installApk((File) msg.obj, meFragment.getContext());
                        if (meFragment.getActivity() != null) {
                            meFragment.getActivity().finish();
                        }
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * From Android 8.0, DownLoadApk runs only when the app may request package installs. Otherwise
     * a dialog explains the setting and can open the unknown-sources settings screen, whose result
     * returns under REQUEST_CODE_PERMISSION_INSTALL_PACKAGES. On older versions the download
     * starts at once.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasPermissionInstall = mContext.getPackageManager().canRequestPackageInstalls();
            Log.d(TAG, "checkIsAndroidO:" + hasPermissionInstall);
            if (hasPermissionInstall) {
                DownLoadApk.download(mContext, mDownloadUrl, mTitle, mPackageName);
            } else {
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle(R.string.app_name)
                        .setMessage("安卓8.0以上系统需要您勾选「允许未知来源权限」才能安装更新包")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                startActivityForResult(intent, REQUEST_CODE_PERMISSION_INSTALL_PACKAGES);
                            }
                        })
                        .create(mCurrentDialogStyle);
                dialog.show();

            }

        } else {
            DownLoadApk.download(mContext, mDownloadUrl, mTitle, mPackageName);
        }

    }


    /**
     * 选择图片 申请权限
     */
    private void choicePhotoWrapper() {
        // Checks storage and camera permissions before opening the single-photo picker. When
        // either is missing, EasyPermissions asks for them under
        // REQUEST_CODE_PERMISSION_PHOTO_PICKER.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getBaseActivity(), perms)) {
            // BGAPhotoPickerActivity 拍照功能需要相机权限，存储空间读写权限
            // BGAPhotoHelper 裁剪功能需要存储空间读写
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(getBaseActivity())
                    .maxChooseCount(1)
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                    REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    /**
     * Runs the portrait pipeline: a camera or album result goes to a 200x200 crop, and the crop
     * result is compressed and uploaded. Any result other than RESULT_OK, such as a cancelled
     * crop, ends the chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The album path never creates the helper, so it is built here on the same folder
            // takePhoto uses.
            if (mPhotoHelper == null) {
                File file = new File(Environment.getExternalStorageDirectory(), "take_photo");
                mPhotoHelper = new BGAPhotoHelper(file);
            }
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                try {
                    String takePhotoPath = mPhotoHelper.getCameraFilePath();
                    // 拿到剪切数据
                    Intent cropIntent = mPhotoHelper.getCropIntent(takePhotoPath, 200, 200);
                    startActivityForResult(cropIntent, REQUEST_CODE_CROP);
                } catch (Exception e) {
                    // When the crop intent cannot be built, both temporary files are deleted and
                    // the not-supported message is shown.
                    Toast.makeText(mContext, R.string.bga_pp_not_support_crop, Toast.LENGTH_SHORT).show();
                    mPhotoHelper.deleteCameraFile();
                    mPhotoHelper.deleteCropFile();
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                try {
                    ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    // The picker allows one photo, so the first path is the chosen one.
                    startActivityForResult(mPhotoHelper.getCropIntent(selectedPhotos.get(0), 200, 200), REQUEST_CODE_CROP);
                } catch (IOException e) {
                    mPhotoHelper.deleteCropFile();
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                // The crop file path becomes the only entry passed to compression.
                mPhotoPath = mPhotoHelper.getCropFilePath();
                List<String> cropFile = new ArrayList<>();
                cropFile.add(mPhotoPath);
                new CompressPhotoUtils().CompressPhoto(mContext, cropFile, new CompressPhotoUtils.CompressCallBack() {
                    @Override
                    public void success(List<String> result) {
                        // The compress callback can arrive after onDestroy, when the presenter is
                        // null.
                        if (mPresenter != null) {
                            mPresenter.uploadImage(result);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean) {
        // Uses the first uploaded URL as the new portrait and passes null for the second argument.
        // The reply comes back through modifyUserInfoSuccess.
        mPresenter.modifyUserInfo(userId, null, imagesUploaderResponseBean.getData().get(0));
    }

    /**
     * Picks a size bucket from the real screen pixels and hands it, with the ad list, to
     * ADManager, but only when storage write access is available. A width of 720 gives 720_1280;
     * 1080x2340 gives 1080_2340; 1440x2560 gives 1440_2560; 1440x3040 gives 1440_2960.
     */
    @Override
    public void setAdImgs(ADBean message) {
        if (mContext == null || getBaseActivity()==null) {
            return;
        }
        if (HMFUtils.write(mContext)) {
            DisplayMetrics metric = new DisplayMetrics();
            if (getBaseActivity() == null) return;
            // getRealMetrics measures the whole display, including system bars.
            getBaseActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metric);
            int width = metric.widthPixels;     // 屏幕宽度（像素）
            int height = metric.heightPixels;   // 屏幕高度（像素）
            float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
            int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
            // Logs only the sum of the measured values.
            LogUtils.d("fbl", "" + (width + height + densityDpi + density));
            if (width < 1080) {
                ADManager.getInstance().compare(message, "720_1280");
            } else if (width < 1440 && height <= 1920) {
                ADManager.getInstance().compare(message, "1080_1920");
            } else if (width < 1440 && height > 1920) {
                ADManager.getInstance().compare(message, "1080_2340");
            } else if (height <= 2560) {
                ADManager.getInstance().compare(message, "1440_2560");
            } else {
                ADManager.getInstance().compare(message, "1440_2960");
            }
        }


    }

    @Override
    public void setForumAd(ForumAdBean message) {
        // Only a response with data replaces the stored forum ad.
        if (message.getData() != null) {
            ForumAdManager.getInstance().updateForumAd(message);

        }

    }

    /**
     * 获取是否开通功能
     *
     * @param bean
     */
    @Override
    public void onGetPayInfoSuccess(GetPayInfo bean) {
        // When the feature is shown, a use total of 0 marks the user as VIP: it sets the VIP
        // header, darkens the status bar if this page is showing, and hides the payment entry. Any
        // other total, for example 2, marks the user non-VIP, shows the entry and writes 2 into
        // the arrears text. When the feature is not shown, the user is stored as non-VIP and the
        // entry is hidden.
        if (bean != null && bean.getData() != null) {
            if (bean.getData().isShow()) {
                // 是否VIP
                int count = bean.getData().getUseTotal();
                if (count == 0) {
                    PreferenceUtils.getInstance(getContext()).setIsVip(true);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        // The status bar changes only while the pager's current item is the me
                        // page.
                        if (Constants.PAGE_ME == mainActivity.getViewPagerCurrentItem()) {
                            QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                        }
                    }
                    showVipBg(true);
                    llPayCommunication.setVisibility(View.GONE);

                } else {
                    PreferenceUtils.getInstance(getContext()).setIsVip(false);
                    showVipBg(false);
                    llPayCommunication.setVisibility(View.VISIBLE);
                    tvStudentCount.setText(bean.getData().getUseTotal() + "人已欠费");
                }

            } else {
                PreferenceUtils.getInstance(getContext()).setIsVip(false);
                showVipBg(false);
                llPayCommunication.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Both branches set the same views, so either call fully redraws the header.
     */
    private void showVipBg(boolean isVip) {
        if (isVip) {
            llTop.setBackgroundResource(R.mipmap.bg_imges);
            ivModifyName.setImageResource(R.mipmap.icon_edit_dark);
            tvModifyName.setTextColor(Color.parseColor("#272727"));
            tvName.setTextColor(Color.parseColor("#FEC258"));
            tvLook.setTextColor(Color.parseColor("#FFFFFF"));
            tvDaysLabel.setTextColor(Color.parseColor("#FFFFFF"));
            ivVipFlag.setImageResource(R.mipmap.ic_cup);
            ivCrown.setVisibility(View.VISIBLE);
        } else {
            llTop.setBackgroundColor(Color.parseColor("#ffffff"));
            ivModifyName.setImageResource(R.mipmap.ic_edit_light);
            tvModifyName.setTextColor(Color.parseColor("#ffffff"));
            tvName.setTextColor(Color.parseColor("#333333"));
            tvLook.setTextColor(Color.parseColor("#333333"));
            tvDaysLabel.setTextColor(Color.parseColor("#333333"));
            ivVipFlag.setImageResource(R.mipmap.ic_greycup);
            ivCrown.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Adds nothing to the saved state beyond what the base class stores.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
