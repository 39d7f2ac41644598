/*
 * Hosts the messaging library's conversation list, limited to system conversations, with an add
 * button that opens the group list route. On UI setup, refreshConversationList builds a fresh
 * ConversationListFragment whose URI selects the conversation types it shows. It then replaces
 * whatever sits in the frame layout with that fragment. The other hooks from the base fragment are
 * left empty.
 */
package com.peldavik.securityschool.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class ConversationListTabFragment extends BaseFragment {
    @BindView(R.id.cl_conversation)
    ConstraintLayout clConversation;
    FragmentTransaction transaction;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        refreshConversationList();
    }

    @Override
    protected void setUp(View view) {
    }
    @Override
    public void openActivityOnTokenExpire() {
    }

    private void refreshConversationList() {
        Fragment mConversationListFragment = initConversationListFragment();
        FragmentManager fragmentManager = getFragmentManager();
        // The transaction only runs when a fragment manager is available, which is not the case
        // before the fragment is attached. commitAllowingStateLoss lets the replace go through
        // after the host has saved its state instead of throwing.
        if (AndroidUtils.checkNotNull(getFragmentManager())) {
            transaction = fragmentManager.beginTransaction();
            // replace removes a list fragment added by an earlier call, so repeated setup leaves a
            // single list in the frame.
            transaction.replace(R.id.conversationList_frame_layout, mConversationListFragment).commitAllowingStateLoss();
        }
    }

    /**
     * <p/>
     * 创建只显示系统会话的会话列表界面。
     */
    private Fragment initConversationListFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getBaseActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("subconversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        fragment.setUri(uri);
        return fragment;
    }


    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // tv_add is the only id bound to this handler, so the switch has just this one
                // case.
                start("/group/list");
                break;
        }
    }
}
