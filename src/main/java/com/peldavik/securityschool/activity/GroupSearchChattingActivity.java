/*
 * Searches the text of one IM conversation's messages and lists the matches. initUi takes the
 * conversation from the parcelable extra and the starting keyword from "filterString". initData
 * runs a first search with that keyword, and each later edit of the field runs a new one. Every
 * answer, whether a success, an error or an empty keyword, goes through setMessages. setMessages
 * replaces the list and shows the empty text exactly when there are no matches.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.SealSearchConversationResult;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * (Missing from the first commit, written from GroupDetailActivity and MemberDetailActivity.) The
 * chat-history search of one IM conversation (extras filterString, filterMessages,
 * searchConversationResult, flag): the keyword searches the conversation's messages through the IM
 * client and the matches are listed, else "暂无聊天记录".
 */
public class GroupSearchChattingActivity extends BaseTopBarActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    /**
     * Holds the conversation type and target id that every search is scoped to.
     */
    private Conversation mConversation;
    private BaseQuickAdapter<Message, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_search_chatting;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("查找聊天记录");
        // The caller must pass "searchConversationResult"; without it, result is null and the next
        // line throws.
        SealSearchConversationResult result = getIntent().getParcelableExtra("searchConversationResult");
        mConversation = result.getConversation();
        etSearch.setText(getIntent().getStringExtra("filterString"));
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<Message, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, Message item) {
                // Only TextMessage content is shown; any other message kind gives an empty row.
                helper.setText(android.R.id.text1, item.getContent() instanceof TextMessage ? ((TextMessage) item.getContent()).getContent() : "");
            }
        };
        rvMessage.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The screen opens already showing matches for the keyword the caller passed.
        search(etSearch.getText().toString());
    }

    @Override
    protected void setListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts its own search, and the list shows whichever answer is applied
                // last.
                search(s.toString());
            }
        });
    }

    private void search(String keyword) {
        // An empty or null keyword clears the list and shows the empty text without calling the IM
        // client.
        if (TextUtils.isEmpty(keyword)) {
            setMessages(new ArrayList<Message>());
            return;
        }
        RongIMClient.getInstance().searchMessages(mConversation.getConversationType(), mConversation.getTargetId(), keyword, 50, 0,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        setMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // A failed search is shown the same way as no matches.
                        setMessages(new ArrayList<Message>());
                    }
                });
    }

    private void setMessages(List<Message> messages) {
        // The search can answer after the views are unbound.
        if (tvEmpty == null)
            return;
        mAdapter.setNewData(messages);
        // Example: one match leaves the empty text hidden; zero matches show it.
        tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }
}
