/*
 * Shows one chat group's profile screen. It loads the group's details through a
 * MemberGroupPresenter, using the numeric id from the "id" extra, then fills in the name, the
 * notice and a grid of member avatars. It also copies the group conversation's pinned and
 * do-not-disturb state from RongIM into two switches. The presenter is attached in initUi and
 * detached in onDestroy, and it reports back through setData, exit and quitGroupSuccess. Switch
 * changes go to RongIM through NotificationUtil. The rows open the member list, the notice dialog
 * or the message search, or ask for confirmation before clearing the chat history.
 */
package com.peldavik.securityschool.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.GroupDetail;
import com.peldavik.securityschool.bean.SealSearchConversationResult;
import com.peldavik.securityschool.contract.GroupDetailContract;
import com.peldavik.securityschool.db.GroupMember;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.MemberGroupPresenter;
import com.peldavik.securityschool.utils.NotificationUtil;
import com.peldavik.securityschool.view.DemoGridView;
import com.peldavik.securityschool.view.GroupNoticeDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/group/detail")
public class GroupDetailActivity extends BaseTopBarActivity implements GroupDetailContract.View, CompoundButton.OnCheckedChangeListener {
    /**
     * Sent as the "flag" extra when the history row opens GroupSearchChattingActivity.
     */
    private static final int SEARCH_TYPE_FLAG =1;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;


    private static final int REQUEST_CODE_CROP = 4;
    /**
     * ButterKnife fills these views from activity_group_detail; the RongIM callbacks null-check
     * the two switches before they touch them.
     */
    @BindView(R.id.stv_group_name)
    SuperTextView stvGroupName;
    @BindView(R.id.switch_top)
    Switch switchTop;
    @BindView(R.id.switch_disturb)
    Switch switchDisturb;
    @BindView(R.id.stv_group_history)
    SuperTextView stvGroupHistory;
    @BindView(R.id.stv_group_delete_history)
    SuperTextView stvGroupDeleteHistory;
    @BindView(R.id.btn_quit)
    Button btnQuit;
    @BindView(R.id.gridview)
    DemoGridView gridview;
    @BindView(R.id.stv_group_notice)
    SuperTextView stvGroupNotice;
    String TAG = GroupDetailActivity.class.getSimpleName();
    /**
     * Used as is as the RongIM target id. It is parsed with Integer.valueOf for presenter calls,
     * so it must hold a decimal int or those calls throw NumberFormatException.
     */
    String groupId;
    /**
     * Source rows for the avatar grid. setData rebuilds this list in place and hands it to a new
     * GridAdapter each time.
     */
    private List<GroupMember> mGroupMember=new ArrayList<>();
    private MemberGroupPresenter<GroupDetailActivity> mPresenter;
    /**
     * mTitle, mTime, mNotice and mNoticePortrait are cached by setData for showDialog; mTitle
     * holds the notice operator name and decides whether the dialog opens.
     */
    private String mTitle;
    private String mTime;
    private String mNotice;
    /**
     * Id of the current user from preferences; it is sent with quitGroup.
     */
    long parentId;
    /**
     * Group portrait URL from the last setData, forwarded to the history search screen.
     */
    private String mPortrait;
    private BGAPhotoHelper mPhotoHelper;
    private String mNoticePortrait;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("群资料");
        // getState below, initData and the click handlers all depend on the presenter and groupId
        // being set here.
        mPresenter = new MemberGroupPresenter<>();
        mPresenter.onAttach(this);
        groupId = getIntent().getStringExtra("id");
        parentId = PreferenceUtils.getInstance(GroupDetailActivity.this).getUserId();
        getState(groupId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * 初始化群会话的置顶和免打扰状态
     */
    private void getState(String targetId) {
        // With no id or no RongIM instance, nothing is queried and both switches keep their layout
        // defaults.
        if (targetId == null)
            return;
        if (RongIM.getInstance() == null)
            return;

        // The two lookups run asynchronously and independently, so either switch may update first,
        // after the screen is already shown.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // The conversation is null when no local conversation exists for this group; the
                // switch is then left unchanged.
                if (conversation == null || AndroidUtils.checkNull(switchTop))
                    return;

                // setChecked fires onCheckedChanged once this activity is the listener, so a
                // restored state can also be written back through NotificationUtil with the same
                // value.
                if (conversation.isTop())
                    switchTop.setChecked(true);
                else {
                    switchTop.setChecked(false);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                    @Override
                    public void onSuccess(
                            Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (AndroidUtils.checkNull(switchDisturb))
                            return;
                        // Any status other than DO_NOT_DISTURB, for example NOTIFY, turns the
                        // switch off.
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            switchDisturb.setChecked(true);
                        } else {
                            switchDisturb.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
    }

    @Override
    protected void initData() {
        // The presenter answers through setData, exit or networkError; a non-numeric groupId
        // throws here before any request is made.
        mPresenter.getData(Integer.valueOf(groupId));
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
    protected void onRightClick(View view) {

    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @Override
    public void exit() {
        showToast("群组不存在");
        finish();
    }

    @Override
    public void setData(GroupDetail groupDetail) {
        // A response without data leaves whatever the screen already shows untouched.
        if (groupDetail==null||groupDetail.getData()==null)
            return;
        // Clearing first stops a repeated response from adding every member a second time.
        mGroupMember.clear();
        List<GroupDetail.DataBean.MembersBean> membersBeans = groupDetail.getData().getMembers();
        long groupId = groupDetail.getData().getGroupId();
        for (GroupDetail.DataBean.MembersBean membersBean : membersBeans) {
            // rongcloudId is passed in two constructor positions. The group id comes from the
            // response, not from the intent extra.
            GroupMember groupMember = new GroupMember(String.valueOf(groupId),membersBean.getRongcloudId(),membersBean.getName(),null,membersBean.getPortrait(),
                    membersBean.getRongcloudId());
            mGroupMember.add(groupMember);
        }
        String name = groupDetail.getData().getGroupName();
        stvGroupName.setRightString(name);
        mPortrait = groupDetail.getData().getPortrait();
        // The notice row shows the notice text only when the response carries a notice; otherwise
        // it keeps its previous text.
        if (AndroidUtils.checkNotNull(groupDetail.getData().getGroupNoticeVo())) {
            String mNotice = groupDetail.getData().getGroupNoticeVo().getContent();
            stvGroupNotice.setRightString(mNotice);
        }
        // A new adapter is built on each response instead of calling updateListView.
        gridview.setAdapter(new GridAdapter(mContext, mGroupMember));
        // Without a notice these fields keep their earlier values. At first those are null, so
        // mTitle stays empty and tapping the notice row does nothing.
        if (groupDetail.getData().getGroupNoticeVo()!=null) {
            mTitle = groupDetail.getData().getGroupNoticeVo().getOperatorName();
            mNoticePortrait = groupDetail.getData().getGroupNoticeVo().getPortrait();
            mTime = groupDetail.getData().getGroupNoticeVo().getUpdateTime();
            mNotice = groupDetail.getData().getGroupNoticeVo().getContent();
        }
    }

    @Override
    public void quitGroupSuccess(BaseBean baseBean) {
        // The cleanup runs as a chain of async calls: fetch the conversation, clear its messages,
        // and remove the conversation only after the clear succeeds. An error at either step
        // leaves the conversation in place.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        // setResult and finish run right away without waiting for the chain above. The caller gets
        // result code 501 with an empty intent.
        setResult(501, new Intent());
        showToast("退出成功");
        finish();
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The id of the switch that changed decides which setting is sent; b is its new checked
        // state.
        switch (compoundButton.getId()) {
            case R.id.switch_top:
                NotificationUtil.setConversationTop(mContext, Conversation.ConversationType.GROUP, groupId, b);
                break;
            case R.id.switch_disturb:
                NotificationUtil.setConverstionNotif(mContext, Conversation.ConversationType.GROUP, groupId, b);
                break;
            default:
                break;
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(mContext)
                    .maxChooseCount(1)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(GroupDetailActivity.this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }


    /**
     * The two switches are listed here but fall through to default; their changes are handled in
     * onCheckedChanged.
     */
    @OnClick({R.id.btn_quit, R.id.tv_more, R.id.stv_group_delete_history, R.id.stv_group_notice, R.id.stv_group_history, R.id.stv_group_name, R.id.switch_top, R.id.switch_disturb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_quit:
                // On success the presenter calls quitGroupSuccess, which clears local data and
                // closes the screen.
                mPresenter.quitGroup(Integer.valueOf(groupId), parentId);
                break;
            case R.id.tv_more:
                // The member list route receives the same group id under "id".
                Bundle bundle = new Bundle();
                bundle.putString("id", groupId);
                start("/group/member", bundle);
                break;
            case R.id.stv_group_delete_history:
                // The local messages are cleared only after the user confirms, and a toast reports
                // success or failure.
                PromptPopupDialog.newInstance(mContext, getString(R.string.clean_group_chat_history))
                        .setLayoutRes(io.rong.imkit.R.layout.rc_dialog_popup_prompt_warning)
                        .setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                            @Override
                            public void onPositiveButtonClicked() {
                                if (RongIM.getInstance() != null) {
                                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            Toast.makeText(mContext, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            Toast.makeText(mContext, getString(R.string.clear_failure), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).show();
                break;
            case R.id.stv_group_notice:
                // An empty mTitle means no notice has been loaded, so no dialog is shown.
                if (!TextUtils.isEmpty(mTitle))
                    showDialog();
                break;
            case R.id.stv_group_history:
                // The search screen starts with an empty filter and an empty message list. The
                // group conversation is described by groupId, mPortrait and the name currently
                // shown in the name row.
                Intent mIntentFind = new Intent(this,GroupSearchChattingActivity.class);
                mIntentFind.putExtra("filterString","");
                ArrayList<Message> arrayList = new ArrayList<>();
                mIntentFind.putParcelableArrayListExtra("filterMessages",  arrayList);
                SealSearchConversationResult mResult = new SealSearchConversationResult();
                Conversation conversation = new Conversation();
                conversation.setTargetId(groupId);
                conversation.setConversationType(Conversation.ConversationType.GROUP);
                mResult.setConversation(conversation);
                mResult.setId(groupId);
                mResult.setPortraitUri(mPortrait);
                mResult.setTitle(stvGroupName.getRightString());
                mIntentFind.putExtra("searchConversationResult",  mResult);
                mIntentFind.putExtra("flag",  SEARCH_TYPE_FLAG);
                startActivity(mIntentFind);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the dialog from the notice fields cached by setData and shows it under the class's
     * canonical name as its fragment tag.
     */
    private void showDialog() {
        GroupNoticeDialog groupNoticeDialog = GroupNoticeDialog.newInstance(mNoticePortrait, mTitle, mTime, mNotice);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = GroupNoticeDialog.class.getCanonicalName();
        groupNoticeDialog.show(fragmentManager, tag);
    }

    /**
     * Binds each member's avatar and name into a grid cell and makes the avatar open that member's
     * detail page.
     */
    private class GridAdapter extends BaseAdapter {
        Context context;
        private List<GroupMember> list;

        public GridAdapter(Context context, List<GroupMember> list) {
            if (list.size() >= 15) {
                this.list = list.subList(0, 14);
            } else
                this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but with no holder both views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatsetting_gridview_item, parent, false);
            }
            ImageView iv_avatar = convertView.findViewById(R.id.iv_avatar);
            TextView tv_username = convertView.findViewById(R.id.tv_username);
            final GroupMember bean = list.get(position);
            tv_username.setText(bean.getName());
            String portraitUri = bean.getPortrait();
            // With no portrait URL the default mipmap is loaded without the circle crop.
            if (!TextUtils.isEmpty(portraitUri)) {
                Glide.with(GroupDetailActivity.this).load(portraitUri).apply(RequestOptions.circleCropTransform())
                        .into(iv_avatar);
            } else {
                Glide.with(GroupDetailActivity.this).load(R.mipmap.img_jiazhang2).into(iv_avatar);
            }
            // The member detail route gets getUserId under "rongcloudId" and getDisplayName under
            // "role".
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rongcloudId", bean.getUserId());
                    bundle.putString("role", bean.getDisplayName());
                    start("/member/detail", bundle);
                }
            });
            return convertView;
        }

        public void updateListView(List<GroupMember> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
