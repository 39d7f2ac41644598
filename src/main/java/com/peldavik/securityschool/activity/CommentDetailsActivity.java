/*
 * Shows one feed comment and its replies: the comment arrives as a serialized bean in the intent,
 * is drawn into a list header, and its replies fill the list below. Upvotes and new replies go
 * through NewsCommentPresenter, and its success callbacks change the in-memory beans and redraw
 * instead of reloading. The static SENDEVENT flag decides whose author a sent reply is addressed
 * to: tapping a reply's content sets REPLY and records that reply in mRepliesBean, while losing
 * focus, onPause and onResume put it back to COMMENT. A touch outside the bottom input bar hides
 * the soft keyboard.
 */
package com.peldavik.securityschool.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.CommentDetailsAdapter;
import com.peldavik.securityschool.bean.NewsComment;
import com.peldavik.securityschool.bean.ShareFeedRsp;
import com.peldavik.securityschool.contract.NewsCommentContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.NewsCommentPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 评论详情页面
 */
@Route(path = "/comment/details")
public class CommentDetailsActivity extends BaseTopBarActivity implements BaseQuickAdapter.OnItemChildClickListener, NewsCommentContract.View {

    /**
     * REPLY addresses the next sent text to mRepliesBean's author, and COMMENT addresses it to the
     * header comment's author; only equality with SENDEVENT is ever tested.
     */
    private static int REPLY = 0x1;
    private static int COMMENT = 0x2;
    /**
     * Static, so it is shared by every instance of this activity rather than kept per screen; it
     * starts as COMMENT.
     */
    private static int SENDEVENT = COMMENT;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    CommentDetailsAdapter mCommentDetailsAdapter;
    View mHeadView;
    ImageView iv_manager;
    TextView tv_user_name;
    TextView tv_time;
    TextView tv_thumb;
    TextView tv_content;
    NewsCommentPresenter<CommentDetailsActivity> mPresenter;
    /**
     * The comment passed in through the "FEED_COMMENTS" extra; its upvote state and count are
     * changed in place by the comment upvote callbacks.
     */
    NewsComment.DataBean.FeedCommentsBean mFeedCommentsBean;
    private String feedCommentId;
    private long userId;
    private String mUserName;
    /*底部dialog*/
    private BottomSheetDialog mCommentDialog;
    /*回复列表*/
    List<NewsComment.DataBean.FeedCommentsBean.RepliesBean> mReplies;
    /**
     * The reply chosen by the last tap on a reply's content; the send action uses it only while
     * SENDEVENT is REPLY.
     */
    NewsComment.DataBean.FeedCommentsBean.RepliesBean mRepliesBean;
    /*防重复点击间隔(毫秒)*/
    static final long DURATION = 500;
    /**
     * Time of the last upvote tap, shared by the header thumb and every reply's praise button, so
     * one throttle window covers both.
     */
    long mCurrentTime = 0;

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_details;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Registered before the extra is read, so the input listeners exist even when the method
        // returns early below.
        initEditText();
        mFeedCommentsBean = (NewsComment.DataBean.FeedCommentsBean) getIntent().getSerializableExtra("FEED_COMMENTS");
        // On this early return the adapter and presenter stay null and the list is never filled;
        // setListener checks for the null adapter.
        if (mFeedCommentsBean == null || mFeedCommentsBean.getReplies() == null) {
            return;
        }
        mReplies = mFeedCommentsBean.getReplies();
        // The title count is the reply list's size, e.g. three replies give "评论详情(3)";
        // onAddReplySuccess rewrites it the same way.
        setTopBarTitle("评论详情(" + mReplies.size() + ")");
        feedCommentId = mFeedCommentsBean.getId();
        // The whole list comes from the intent, so pull-to-refresh and load-more are both turned
        // off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        /*添加头部评论*/
        mHeadView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_comment_details_head_item, null);
        iv_manager = mHeadView.findViewById(R.id.iv_manager);
        tv_user_name = mHeadView.findViewById(R.id.tv_user_name);
        tv_time = mHeadView.findViewById(R.id.tv_time);
        tv_thumb = mHeadView.findViewById(R.id.tv_thumb);
        tv_content = mHeadView.findViewById(R.id.tv_content);
        tv_user_name.setText(mFeedCommentsBean.getUserName());
        tv_content.setText(mFeedCommentsBean.getContent());
        // Only month and day are shown, so a post time falling on March 5 displays as "03/05".
        tv_time.setText(DateUtils.formatDate(mFeedCommentsBean.getPostTime(), "MM/dd"));
        // Draws the count and icon for the header comment's current upvote state.
        refreshThumb();
        tv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap counts only if at least 500 ms have passed since the previous tap, whether
                // or not that tap was sent, because mCurrentTime is updated below in every case.
                // Taps at 0, 300 and 600 ms send only the first: the second is 300 ms after it,
                // the third 300 ms after the second.
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (mFeedCommentsBean.isUpvoted()) {
                        mPresenter.deleteCommentUpvote(mFeedCommentsBean.getId(), userId, 0);
                    } else {
                        mPresenter.addCommentUpvote(mFeedCommentsBean.getId(), userId, 0);
                    }
                }
                // Set even for a skipped tap, so steady fast tapping keeps extending the quiet
                // period.
                mCurrentTime = System.currentTimeMillis();
            }
        });
        // Both branches crop the avatar to a circle; without a portrait URL the default image is
        // loaded in its place.
        if (!TextUtils.isEmpty(mFeedCommentsBean.getPortrait())) {
            Glide.with(mContext).load(mFeedCommentsBean.getPortrait()).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.img_jiazhang2).error(R.mipmap.img_jiazhang2)).into(iv_manager);
        } else {
            Glide.with(mContext).load(R.mipmap.img_jiazhang2).apply(RequestOptions.circleCropTransform()).into(iv_manager);
        }
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mCommentDetailsAdapter = new CommentDetailsAdapter();
        // The header becomes the list's first row, ahead of the reply rows.
        mCommentDetailsAdapter.addHeaderView(mHeadView);
        rvList.setAdapter(mCommentDetailsAdapter);
        mCommentDetailsAdapter.setNewData(mFeedCommentsBean.getReplies());
        mPresenter = new NewsCommentPresenter<>();
        mPresenter.onAttach(this);
        // Read here, after the thumb listener was set, which is fine because the listener reads
        // userId only when it is tapped.
        userId = PreferenceUtils.getInstance(this).getUserId();
        mUserName = PreferenceUtils.getInstance(this).getUserName();
    }

    private void initEditText() {
        // The keyboard's send action posts the text as a reply to the header comment's thread,
        // addressed either to the header author or to the tapped reply's author.
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Surrounding whitespace is trimmed, so input made only of spaces counts as
                    // empty and nothing is sent.
                    String content = VdsAgent.trackEditTextSilent(etComment).toString().trim();
                    String portrait = PreferenceUtils.getInstance(CommentDetailsActivity.this).getPhoto();
                    // In REPLY mode nothing is sent unless a reply was recorded by
                    // showReplyDialog.
                    if (SENDEVENT == REPLY) {
                        if (mRepliesBean != null && !TextUtils.isEmpty(content)) {
                            mPresenter.addReply(feedCommentId, userId, portrait, mUserName, content, mRepliesBean.getUserId(), mRepliesBean.getUserName(), mRepliesBean.getPortrait());
                        }
                    } else if (!TextUtils.isEmpty(content)) {
                        mPresenter.addReply(feedCommentId, userId, portrait, mUserName, content, mFeedCommentsBean.getUserId(), mFeedCommentsBean.getUserName(), mFeedCommentsBean.getPortrait());
                    }
                    // The field is cleared and unfocused even when nothing was sent; clearing
                    // focus also fires the listener below, which puts SENDEVENT back to COMMENT.
                    etComment.setText("");
                    etComment.clearFocus();
                    CommentDetailsActivity.this.hideKeyboard();
                }
                // Returning false lets the editor's default handling of the action go on.
                return false;
            }
        });
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field ends reply mode, so later text goes to the header comment's
                // author.
                if (!hasFocus) {
                    SENDEVENT = COMMENT;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The adapter is null when initUi returned early, and then no reply clicks are wired.
        if (mCommentDetailsAdapter != null) {
            mCommentDetailsAdapter.setOnItemChildClickListener(this);
        }
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's data list, the same index that the reply upvote callbacks
        // receive back.
        NewsComment.DataBean.FeedCommentsBean.RepliesBean bean = (NewsComment.DataBean.FeedCommentsBean.RepliesBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.ll_praise:
                // Same 500 ms throttle and shared timestamp as the header thumb; a reply is
                // identified by the comment id, the reply author's id and its timestamp.
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (bean.isUpvoted()) {
                        mPresenter.deleteReplyUpvote(feedCommentId, bean.getUserId(), bean.getTimestamp(), userId, position);
                    } else {
                        mPresenter.addReplyUpvote(feedCommentId, bean.getUserId(), bean.getTimestamp(), userId, position);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.tv_content:
                // Switches to reply mode before showing the input, so the send action addresses
                // the recorded reply's author.
                SENDEVENT = REPLY;
                showReplyDialog(position);
                break;
        }
    }

    @Override
    public void operatorFail(String message) {
        // Any open refresh or load-more animation is ended as failed before the message is shown.
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        UiTools.showToast(this, message);
    }

    @Override
    public void onGetCommentSuccess(NewsComment bean) {

    }

    @Override
    public void onAddNewsCommentSuccess(BaseBean bean) {

    }

    @Override
    public void onAddNewsUpvoteSuccess(BaseBean bean) {

    }

    @Override
    public void onDeleteUpvoteSuccess(BaseBean bean) {

    }

    @Override
    public void onCollectFeedSuccess(BaseBean bean) {

    }

    @Override
    public void onDeleteCollectFeedSuccess(BaseBean bean) {

    }

    @Override
    public void onAddReplySuccess(BaseBean bean, String feedCommentId, long userId, String portrait, String username, String content, long atUserId, String atUserName, String atUserPortrait) {
        // The new reply is built locally from the values echoed back by the presenter instead of
        // being fetched again; nothing happens if initUi returned early.
        if (mReplies != null) {
            NewsComment.DataBean.FeedCommentsBean.RepliesBean repliesBean = new NewsComment.DataBean.FeedCommentsBean.RepliesBean();
            repliesBean.setUserId(userId);
            repliesBean.setPortrait(portrait);
            repliesBean.setUserName(username);
            repliesBean.setContent(content);
            repliesBean.setAtUserId(atUserId);
            repliesBean.setAtUserName(atUserName);
            // The local time becomes this reply's timestamp, which later reply upvote calls send
            // as part of its identity.
            repliesBean.setTimestamp(System.currentTimeMillis());
            repliesBean.setUpvoteCount(0);
            repliesBean.setUpvoted(false);

            // Appended at the end and handed to the adapter again, so the new row and the title
            // count show at once.
            mReplies.add(repliesBean);
            mCommentDetailsAdapter.setNewData(mReplies);
            setTopBarTitle("评论详情(" + mReplies.size() + ")");
        }
    }

    @Override
    public void onAddCommentUpvoteSuccess(BaseBean bean, int position) {
        if (mFeedCommentsBean != null) {
            mFeedCommentsBean.setUpvoted(true);
            mFeedCommentsBean.setUpvoteCount(mFeedCommentsBean.getUpvoteCount() + 1);
            refreshThumb();
        }
    }

    @Override
    public void onDeleteCommentUpvoteSuccess(BaseBean bean, int position) {
        if (mFeedCommentsBean != null) {
            mFeedCommentsBean.setUpvoted(false);
            // The count is never taken below zero: a count of 0 stays 0 while the upvoted flag
            // still turns off.
            if (mFeedCommentsBean.getUpvoteCount() >= 1) {
                mFeedCommentsBean.setUpvoteCount(mFeedCommentsBean.getUpvoteCount() - 1);
            }
            refreshThumb();
        }
    }

    /**
     * Safe to call before the header exists or without a bean; it then does nothing.
     */
    private void refreshThumb() {
        if (tv_thumb != null && mFeedCommentsBean != null) {
            tv_thumb.setText(String.valueOf(mFeedCommentsBean.getUpvoteCount()));
            // The icon goes in the right-hand drawable slot: the plain icon when not upvoted, the
            // highlighted one when upvoted.
            if (!mFeedCommentsBean.isUpvoted()) {
                tv_thumb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_praise), null);
            } else {
                tv_thumb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_praise_on), null);
            }
        }
    }

    @Override
    public void onAddReplyUpvoteSuccess(BaseBean bean, int position) {
        // The position is checked against the current data size, since the list may have changed
        // since the tap.
        if (mCommentDetailsAdapter != null && mCommentDetailsAdapter.getData() != null && mCommentDetailsAdapter.getData().size() > position) {
            NewsComment.DataBean.FeedCommentsBean.RepliesBean repliesBean = mCommentDetailsAdapter.getData().get(position);
            repliesBean.setUpvoted(true);
            repliesBean.setUpvoteCount(repliesBean.getUpvoteCount() + 1);
            mCommentDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteReplyUpvoteSuccess(BaseBean bean, int position) {
        if (mCommentDetailsAdapter != null && mCommentDetailsAdapter.getData() != null && mCommentDetailsAdapter.getData().size() > position) {
            NewsComment.DataBean.FeedCommentsBean.RepliesBean repliesBean = mCommentDetailsAdapter.getData().get(position);
            repliesBean.setUpvoted(false);
            if (repliesBean.getUpvoteCount() >= 1) {
                repliesBean.setUpvoteCount(repliesBean.getUpvoteCount() - 1);
            }
            mCommentDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void increaseDisplayCount() {

    }

    @Override
    public void onGetShareFeedInfoSucc(ShareFeedRsp rsp) {

    }


    private void showCommentDialog() {
    }

    // 记录被回复的评论并弹出输入框
    private void showReplyDialog(int pos) {
        // A position is valid only when size is at least pos + 1, e.g. with 2 replies only 0 and 1
        // pass.
        if (mCommentDetailsAdapter == null || mCommentDetailsAdapter.getData() == null || mCommentDetailsAdapter.getData().size() < (pos + 1)) {
            return;
        }
        // Kept for the send action to use once the input is shown.
        mRepliesBean = mCommentDetailsAdapter.getData().get(pos);
        showInput(etComment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops reply mode and any typed text, so a reply target is never
        // carried over.
        SENDEVENT = COMMENT;
        etComment.clearFocus();
        hideKeyboard();
        etComment.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset again on return, because the static flag may have been changed by another instance
        // of this screen.
        SENDEVENT = COMMENT;
    }

    /**
     * 键盘失焦事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN; that event still goes on to normal dispatch
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only when no view in the window consumed the event.
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the touch is outside the bottom bar, or false when it is inside or the bar
     * is missing.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        if (llBottom != null) {
            int[] leftTop = {0, 0};
            //获取底部输入栏当前的location位置
            llBottom.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + llBottom.getHeight();
            int right = left + llBottom.getWidth();
            // Strict bounds, so a touch exactly on the bar's edge counts as outside. With the bar
            // at top 1800 and height 120, a touch at y 1850 keeps the keyboard, while one at y
            // 1000 hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
