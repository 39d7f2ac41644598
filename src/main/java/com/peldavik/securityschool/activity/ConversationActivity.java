package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.peldavik.securityschool.R;

import io.rong.imlib.model.Conversation;

/**
 * The app's conversation screen, which the IM kit's startGroupChat/startPrivateChat open through
 * rong://com.peldavik.securityschool/conversation/<type>?targetId=…&title=… . It holds the kit's
 * ConversationFragment under the chat's title; the top bar's right action opens the group's detail
 * for a group chat, the member's detail for a private one.
 */
public class ConversationActivity extends BaseTopBarActivity {
    String targetId;
    String type;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Uri uri = getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        type = uri.getLastPathSegment();
        setTopBarTitle(uri.getQueryParameter("title"));
        setRightImg(R.mipmap.ic_form_more);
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
    protected void onRightClick(View view) {
        Bundle bundle = new Bundle();
        if (Conversation.ConversationType.GROUP.getName().equals(type)) {
            bundle.putString("id", targetId);
            start("/group/detail", bundle, 0);
        } else {
            bundle.putString("rongcloudId", targetId);
            bundle.putString("role", targetId);
            start("/member/detail", bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501: the user left the group on its detail screen, so its chat closes too.
        if (resultCode == 501) {
            finish();
        }
    }
}
