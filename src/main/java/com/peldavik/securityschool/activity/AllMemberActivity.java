/*
 * Lists a group's members, filtered by the search text. initUi attaches the presenter and reads
 * the group id, initData asks for the list with the current text, and each later edit of the field
 * asks again. The presenter answers through setData, which replaces the adapter's whole list.
 * Tapping a row opens the member detail route. onDestroy detaches and drops the presenter.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.GroupMemberAdapter;
import com.peldavik.securityschool.bean.SearchSocialMemberBean;
import com.peldavik.securityschool.contract.AllMemberContract;
import com.peldavik.securityschool.presenter.AllMemberPresenter;

/**
 * (Missing from the first commit, written from GroupDetailActivity's "更多", AllMemberPresenter and
 * GroupMemberAdapter.) Every member of the group in the "id" extra, searched by a keyword; a
 * member opens the member detail, as the group page's grid does.
 */
@Route(path = "/group/member")
public class AllMemberActivity extends BaseTopBarActivity implements AllMemberContract.View {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_member)
    RecyclerView rvMember;
    /**
     * Comes from the String extra "id", which must be a decimal number for Long.valueOf to parse.
     */
    long groupId;
    private GroupMemberAdapter mAdapter;
    private AllMemberPresenter<AllMemberActivity> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_member;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("群成员");
        mPresenter = new AllMemberPresenter<>();
        // Attaching this screen lets the presenter hand its results back to setData.
        mPresenter.onAttach(this);
        groupId = Long.valueOf(getIntent().getStringExtra("id"));
        rvMember.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupMemberAdapter();
        rvMember.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Uses whatever is in the search field. An empty field makes the same request the watcher
        // sends when the text is cleared.
        mPresenter.getData(groupId, etSearch.getText().toString());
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
                // Runs on every change, so typing "abc" sends three requests, one each for "a",
                // "ab" and "abc". Each reply replaces the list as it arrives.
                mPresenter.getData(groupId, s.toString());
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current list, which is the one most recently
                // passed to setData.
                SearchSocialMemberBean.DataBean member = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("rongcloudId", member.getRongcloudId());
                bundle.putString("role", member.getRongcloudId());
                // This is the same member detail route that the conversation screen opens for a
                // private chat.
                start("/member/detail", bundle);
            }
        });
    }

    @Override
    public void setData(SearchSocialMemberBean data) {
        // setNewData replaces the rows instead of appending, so each reply, for example for a
        // narrower keyword, redraws the list completely.
        mAdapter.setNewData(data.getData());
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips detaching when no presenter was created. Clearing the field means a repeated call
        // does nothing.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
