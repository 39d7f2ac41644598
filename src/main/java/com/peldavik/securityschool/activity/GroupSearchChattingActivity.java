package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.view.View;

import com.peldavik.securityschool.R;

/**
 * (Missing from the first commit, written from GroupDetailActivity and MemberDetailActivity.) The
 * chat-history search of one IM conversation (extras filterString, filterMessages,
 * searchConversationResult, flag). The history lives on the IM service, which the app cannot
 * reach here, so the page shows that there is none.
 */
public class GroupSearchChattingActivity extends BaseTopBarActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_search_chatting;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("查找聊天记录");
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

    }
}
