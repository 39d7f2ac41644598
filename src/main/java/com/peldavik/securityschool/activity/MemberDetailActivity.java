/*
 * Shows one member's profile and the settings of the private RongIM conversation with that member.
 * initUi reads the rongcloudId and role extras and attaches the presenter. It then asks RongIM
 * whether the conversation is pinned or muted, and sets the two switches from the answers.
 * initData asks the presenter for the member, and the result arrives in setData, which fills the
 * views and stores name, portrait and phone. The chat and history actions read those three values
 * later. Switch changes go to NotificationUtil through onCheckedChanged. Clicks start a chat, open
 * a history search or clear messages after a confirmation. onDestroy detaches the presenter.
 */
package com.peldavik.securityschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MemberDetail;
import com.peldavik.securityschool.bean.SealSearchConversationResult;
import com.peldavik.securityschool.contract.MemberDetailContract;
import com.peldavik.securityschool.presenter.MemberDetailPresenter;
import com.peldavik.securityschool.utils.NotificationUtil;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

@Route(path = "/member/detail")
@Instrumented
public class MemberDetailActivity extends BaseActivity implements MemberDetailContract.View, CompoundButton.OnCheckedChangeListener{

    /**
     * These fields are filled by the Butter Knife binding and are not usable before it has run.
     */
    @BindView(R.id.iv_avatar)
    ImageView ivAvator;
    @BindView(R.id.tv_avatar)
    TextView tvAvator;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.switch_disturb)
    Switch switchDisturb;
    @BindView(R.id.switch_top)
    Switch switchTop;
    @BindView(R.id.stv_chat_history)
    SuperTextView stvChatHistory;
    @BindView(R.id.stv_delete_history)
    SuperTextView stvDeleteHistory;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.cl_top_bar)
    ConstraintLayout clTopBar;
    @BindView(R.id.stv_disturb)
    SuperTextView stvDisturb;
    @BindView(R.id.stv_top)
    SuperTextView stvTop;
    /**
     * Attached in initUi, then detached and set to null in onDestroy.
     */
    private MemberDetailPresenter<MemberDetailActivity> mPresenter;
    /**
     * RongIM user id of the member. It is used as the conversation target for every query,
     * setting, chat and history action.
     */
    String id;
    String role;
    /**
     * name, portrait and phone stay null until setData runs, so tapping chat earlier passes a null
     * name and portrait.
     */
    String name;
    String portrait;
    String phone;

    /**
     * Passed to GroupSearchChattingActivity as the "flag" extra along with the
     * private-conversation result.
     */
    private static final int SEARCH_TYPE_FLAG = 0x01;

    String TAG = MemberDetailActivity.class.getSimpleName();


    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_member_detail;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The listener stays registered; a layout pass sets the margin only when it differs, since
        // setting it again on every pass would request a new layout each time.
        clTopBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) clTopBar.getLayoutParams();
                // The status-bar height is applied as a top margin only when it differs. For
                // example, a margin of 0 with a 72px status bar is set to 72 once, and later
                // passes find them equal and skip setLayoutParams.
                if (params.topMargin != UiTools.getStatusBarHeight(MemberDetailActivity.this)) {
                    params.topMargin = UiTools.getStatusBarHeight(MemberDetailActivity.this);
                    clTopBar.setLayoutParams(params);
                }
            }
        });
        mPresenter = new MemberDetailPresenter<>();
        mPresenter.onAttach(this);
        // getStringExtra returns null when the extra is missing; getState then skips both queries.
        id = getIntent().getStringExtra("rongcloudId");
        role = getIntent().getStringExtra("role");
        getState(id);
    }

    @Override
    protected void initData() {
        // Uses id, which initUi reads from the intent, so initUi has to run before this.
        mPresenter.getData(id);
    }

    /**
     * Both queries are asynchronous and only move the switches when RongIM answers. If setListener
     * has already registered this activity, a setChecked that changes the state also fires
     * onCheckedChanged and writes that same state back.
     */
    private void getState(String targetId) {
        if (targetId != null && RongIM.getInstance() != null) {
            //获取当前会话
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE,
                    targetId, new RongIMClient.ResultCallback<Conversation>() {
                        @Override
                        public void onSuccess(Conversation conversation) {
                            // A null conversation, or an error, leaves the pin switch as it was.
                            if (conversation != null) {
                                if (conversation.isTop()) {
                                    switchTop.setChecked(true);
                                } else {
                                    switchTop.setChecked(false);
                                }
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
            //获取消息免打扰状态
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE,
                    targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            if (switchDisturb != null) {
                                // Any status other than DO_NOT_DISTURB unchecks the switch.
                                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                    switchDisturb.setChecked(true);
                                } else {
                                    switchDisturb.setChecked(false);
                                }
                            }

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }

    @Override
    protected void setListener() {
        switchDisturb.setOnCheckedChangeListener(this);
        switchTop.setOnCheckedChangeListener(this);
    }


    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void networkError() {
        super.networkError();
    }


    @OnClick({R.id.btn_chat, R.id.stv_disturb, R.id.stv_delete_history,
            R.id.stv_chat_history, R.id.stv_top, R.id.switch_disturb, R.id.switch_top})
    public void onViewClicked(View view) {
        // Clicks on the two rows and the two switches fall to default; changes of switch state are
        // handled only in onCheckedChanged.
        switch (view.getId()) {
            case R.id.btn_chat:
                // Refreshes the cached user info so the chat shows the loaded name and avatar; a
                // null portrait becomes a null Uri instead of going to Uri.parse.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, portrait == null ? null : Uri.parse(portrait)));
                String mRongyunid = PreferenceUtils.getInstance(MemberDetailActivity.this).getRongCloudId();
                // Opening a chat with one's own RongIM id only shows a toast. The screen finishes
                // in both cases.
                if (id.equals(mRongyunid)) {
                    showToast("请不要跟自己聊天");
                } else {
                    RongIM.getInstance().startPrivateChat(this, id, name);
                }
                finish();
                break;
            case R.id.stv_chat_history:
                //查看聊天记录
                Intent searchIntent = new Intent(this, GroupSearchChattingActivity.class);
                // Starts the search with an empty filter and an empty message list, scoped to this
                // private conversation through the result object below.
                searchIntent.putExtra("filterString", "");
                ArrayList<Message> arrayList = new ArrayList<>();
                searchIntent.putParcelableArrayListExtra("filterMessages", arrayList);
                SealSearchConversationResult mResult = new SealSearchConversationResult();
                Conversation conversation = new Conversation();
                conversation.setTargetId(id);
                conversation.setConversationType(Conversation.ConversationType.PRIVATE);
                mResult.setConversation(conversation);
                mResult.setId(id);
                mResult.setPortraitUri(portrait);
                mResult.setTitle(name);
                searchIntent.putExtra("searchConversationResult", mResult);
                searchIntent.putExtra("flag", SEARCH_TYPE_FLAG);
                startActivity(searchIntent);
                break;

            case R.id.stv_delete_history:
                // Messages are cleared only from the dialog's positive button, and the result is
                // shown as a success or failure toast.
                PromptPopupDialog dialog = PromptPopupDialog.newInstance(mContext, getString(R.string.clean_private_chat_history));
                dialog.setLayoutRes(R.layout.rc_dialog_popup_prompt_warning)
                        .setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                            @Override
                            public void onPositiveButtonClicked() {
                                // If RongIM has no instance, nothing is cleared and no toast is
                                // shown.
                                if (null == RongIM.getInstance())
                                    return;
                                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, id, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        Toast toast = Toast.makeText(mContext, getString(R.string.clear_success), Toast.LENGTH_SHORT);
                                        if (!(toast instanceof Toast)) {
                                            toast.show();
                                        } else {
                                            VdsAgent.showToast(toast);
                                        }
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        Toast toast = Toast.makeText(mContext, getString(R.string.clear_failure), Toast.LENGTH_SHORT);
                                        if (!(toast instanceof Toast)) {
                                            toast.show();
                                        } else {
                                            VdsAgent.showToast(toast);
                                        }
                                    }
                                });


                            }
                        });
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(MemberDetail memberDetail) {
        // Views and cached fields change only when AndroidUtils.checkNull reports the payload as
        // present; otherwise the screen stays as it was.
        if(!AndroidUtils.checkNull(memberDetail.getData())){
            portrait = memberDetail.getData().getPortrait();
            name = memberDetail.getData().getName();
            phone = memberDetail.getData().getPhone();
            // An empty or null portrait URL shows the default portrait image instead of a Glide
            // load.
            if (!TextUtils.isEmpty(portrait)) {
                Glide.with(this).load(portrait).apply(RequestOptions.circleCropTransform()).into(ivAvator);
            } else {
                ivAvator.setImageResource(R.mipmap.ic_info_portrait);
            }
            tvAvator.setText(name);
            tvPhone.setText(phone);
            // Any role string containing "U" is shown as a parent ("家长") and every other role as a
            // teacher ("教师"), so "U12" gives parent and "T3" gives teacher. A missing role extra
            // makes contains throw NullPointerException.
            if(role.contains("U")){
                tvRole.setText("家长");
            }else {
                tvRole.setText("教师");
            }
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reports the change to the analytics agent before acting on it.
        VdsAgent.onCheckedChanged(this, button, isChecked);
        switch (button.getId()) {
            case R.id.switch_disturb:
                // The checked state goes straight through, so checking means turning on
                // do-not-disturb for this conversation and unchecking turns it off.
                NotificationUtil.setConverstionNotif(mContext, Conversation.ConversationType.PRIVATE, id, isChecked);
                break;
            case R.id.switch_top:
                NotificationUtil.setConversationTop(mContext, Conversation.ConversationType.PRIVATE, id, isChecked);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after detaching, so the presenter is detached at most once and no longer
        // points at this activity.
        if(AndroidUtils.checkNotNull(mPresenter)){
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
