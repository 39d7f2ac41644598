/*
 * Shows one feed item on a detail screen. A header holds the title, tag, category image and a
 * WebView with the HTML body, and below it is a paged list of comments; a bottom bar lets the user
 * upvote, collect, comment and share. The data comes either from a serialized news item passed in
 * the intent or, when the intent carries a link URI, from a share-info request whose callback
 * fills the same header. Every network call goes through the attached NewsCommentPresenter, which
 * answers on the View-contract callbacks below, and each success callback updates flags, icons or
 * the comment lists. Comments are held by two adapters at once, the RecyclerView adapter and the
 * expandable list inside the header, and initExpandableListView fills both together. The static
 * SENDEVENT switch decides whether the input field's send action posts a new comment or a reply.
 */
package com.peldavik.securityschool.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.DiscussExpandAdapter;
import com.peldavik.securityschool.adapter.PictureWordsDetailCommentsAdapter;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.bean.IncreaseNewsReadCountEvent;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.bean.NewsComment;
import com.peldavik.securityschool.bean.ShareFeedRsp;
import com.peldavik.securityschool.bean.WXShareResultEvent;
import com.peldavik.securityschool.contract.NewsCommentContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.NewsCommentPresenter;
import com.peldavik.securityschool.utils.HMFUtils;
import com.peldavik.securityschool.view.CommentExpandableListView;
import com.peldavik.securityschool.view.ShareDialog;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图文详情
 */
@Route(path = "/picture/words/detail")
public class PictureWordsDetailActivity extends BaseActivity implements NewsCommentContract.View,
        OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.empty_view_image)
    ImageView emptyViewImage;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.empty_view_text)
    TextView emptyViewText;
    @BindView(R.id.ll_emptyview)
    LinearLayout llEmptyview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_topbar_layout)
    CollapsingToolbarLayout collapsingTopbarLayout;

    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_stars)
    TextView tvStars;
    @BindView(R.id.tv_thumb)
    TextView tvThumb;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.fl_stars)
    FrameLayout flStars;
    @BindView(R.id.fl_thumb)
    FrameLayout flThumb;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Placeholder shown inside the header's content layout when there are no comments. It is built
     * in initUi and added or removed by initExpandableListView.
     */
    View emptyView;

    /**
     * RecyclerView adapter whose header is mView. It also receives each comment page, and its
     * item-child clicks are routed to onItemChildClick.
     */
    private PictureWordsDetailCommentsAdapter adapter;
    private String TAG = PictureWordsDetailActivity.class.getSimpleName();

    /**
     * Created and attached in initUi, then detached and set to null in onDestroy, which is why
     * several callbacks check it for null.
     */
    NewsCommentPresenter<PictureWordsDetailActivity> mPresenter;
    /**
     * Set the first time the WebView reports 100% progress, so later progress events do not touch
     * the loading view again.
     */
    private boolean loadFinish = false;
    WebView webView;
    String mUserName = "";
    /**
     * Whether the current user has upvoted or collected the feed. Each comment page and each
     * add/delete success callback sets these, and onViewClick reads them to choose between add and
     * delete.
     */
    boolean thumbFlag = false;
    boolean collectFlag = false;
    /**
     * Time of the last tap on any throttled upvote or collect button; all of them share it. A tap
     * acts only when at least DURATION ms have passed since the previous tap, and every tap moves
     * this mark, whether it acted or not. Example: with taps at 0, 300 and 700 ms only the first
     * sends, since 700 < 300 + 500.
     */
    long mCurrentTime = 0;
    final static long DURATION = 500;

    /**
     * Comment chosen by showReplyDialog. While SENDEVENT is REPLY, the send action addresses the
     * reply to it.
     */
    private NewsComment.DataBean.FeedCommentsBean commentsBean;
    private List<NewsComment.DataBean.FeedCommentsBean> commentsList;
    /**
     * Id of the shown feed, taken from the link's id query parameter or from the intent's news
     * item. Every presenter call is keyed by it.
     */
    long feedId;
    QMUIEmptyView qmEmptyView;
    LinearLayout ll_content;
    long userId;
    View mView; // 顶部整体布局
    private TextView tvReadNumber;

    /**
     * Comment page number, starting at 1. It is reset to 1 whenever the list is reloaded after a
     * new comment or reply, and onLoadMore increments it. initExpandableListView replaces the
     * lists on page 1 and appends on later pages.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Read count from the intent's news item. -1 means unknown, which is the case on the link
     * path, and then increaseDisplayCount leaves the label alone.
     */
    private int mDisplayCount = -1;

    /**
     * Position of this feed in the list that opened the screen, from the LIST_POSITION extra, or
     * -1. It is sent back in IncreaseNewsReadCountEvent.
     */
    private int mPositionInList;

    /**
     * Adapter of the expandable comment list inside the header. Its data is the list read by the
     * content and thumb click listeners and by the praise button in onItemChildClick.
     */
    private DiscussExpandAdapter mCommentAdapter;
    private CommentExpandableListView expandableListView;
    private LinearLayout llComment;

    private BottomSheetDialog mCommentDialog;
    private static int REPLY = 1;
    private static int COMMENT = 2;

    /**
     * Static, so every instance of this screen shares the mode. It is reset to COMMENT on resume,
     * on pause and whenever the input loses focus.
     */
    private static int SENDEVENT = COMMENT;

    /**
     * Share link, title and image handed to the share dialog. They are filled from the intent's
     * news item or from onGetShareFeedInfoSucc.
     */
    private String mShareUrl = "";
    private String mTitle = "";
    private String mImageUrl = "";
    int fontSize = 1;

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_picture_words_detail;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The toolbar becomes the action bar so its home button reaches onOptionsItemSelected.
        // keyboardEnable lets ImmersionBar adjust the layout for the soft keyboard.
        setSupportActionBar(toolbar);
        ImmersionBar.with(this).keyboardEnable(true).init();

        initEditText();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and added to the RecyclerView adapter below. The
        // WebView, loading view, comment list and share button all live in it, so it must exist
        // before initWebview and the lookups that follow.
        mView = inflater.inflate(R.layout.activity_picture_words_detail_head_item, null);
        qmEmptyView = mView.findViewById(R.id.qm_empty_view);
        // The loading indicator stays up until the WebView first reports full progress.
        qmEmptyView.setLoadingShowing(true);
        ll_content = mView.findViewById(R.id.ll_content);

        // Registered for WXShareResultEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);


        initWebview();


        LinearLayoutManager mPagerLayoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(mPagerLayoutManager);
        adapter = new PictureWordsDetailCommentsAdapter();
        adapter.addHeaderView(mView);
        recycleview.setAdapter(adapter);
        // Only pulling up to load more comment pages is enabled; pull-to-refresh is off.
        refreshLayout.setEnableRefresh(false);

        LinearLayout llAllContent = mView.findViewById(R.id.ll_content);
        // This is the same view as llAllContent, so the empty-comments placeholder is both
        // inflated against and later added to ll_content.
        llComment = mView.findViewById(R.id.ll_content);
        // attachToRoot is false: the placeholder takes its layout params from the parent but is
        // not added until initExpandableListView finds the list empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_comment, llAllContent, false);
        expandableListView = mView.findViewById(R.id.detail_page_lv_comment);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this);

        mCommentAdapter = new DiscussExpandAdapter(PictureWordsDetailActivity.this,
                new ArrayList<>());
        // Tapping a comment's content switches the input to reply mode and makes that comment the
        // reply target.
        mCommentAdapter.setOnContentClick(new DiscussExpandAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                SENDEVENT = REPLY;
                showReplyDialog(position);
            }
        });

        mCommentAdapter.setOnThumbClick(new DiscussExpandAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // These listeners are set before the presenter is created further down, so a tap
                // that arrives without a presenter is ignored.
                if (mPresenter == null || mCommentAdapter == null) {
                    return;
                }

                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    NewsComment.DataBean.FeedCommentsBean bean =
                            mCommentAdapter.getData().get(position);

                    // The comment's own isUpvoted flag decides between add and remove. The
                    // position is passed through so the success callback can update that row.
                    if (bean.isUpvoted()) {
                        mPresenter.deleteCommentUpvote(bean.getId(), userId, position);
                    } else {
                        mPresenter.addCommentUpvote(bean.getId(), userId, position);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
            }
        });

        expandableListView.setAdapter(mCommentAdapter);

        mPositionInList = getIntent().getIntExtra("LIST_POSITION", -1);
        mPresenter = new NewsCommentPresenter<>();
        mPresenter.onAttach(this);

        // User id and name come from preferences and are sent with every upvote, collect, comment
        // and reply.
        userId = PreferenceUtils.getInstance(this).getUserId();
        mUserName = PreferenceUtils.getInstance(this).getUserName();

        // Link path. A missing or non-numeric id query parameter closes the screen. Header,
        // content and share data arrive later in onGetShareFeedInfoSucc.
        Uri data = getIntent().getData();
        if (data != null) {
            String id = data.getQueryParameter("id");
            try {
                feedId = Long.parseLong(id);
            } catch (NumberFormatException e) {
                finish();
                return;
            }
            mPresenter.getShareFeedInfo("", feedId);
        } else {
            // Intent path: the opening list passes the whole item, so the header and body can be
            // shown at once without a request.
            MultiNewsBean bean = (MultiNewsBean) getIntent()
                    .getSerializableExtra("NEWS");
            if (bean == null || bean.getNewsItem() == null) {
                // Returning here leaves feedId at its default and also skips the share-button
                // wiring at the end of this method.
                return;
            }
            feedId = bean.getNewsItem().getId();
            mDisplayCount = bean.getNewsItem().getDisplayCount();
            initBaseInfo(bean.getNewsItem());

            String content = bean.getNewsItem().getContent();
            loadWebContent(content);

            // Only the first image becomes the share thumbnail.
            if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                mImageUrl = bean.getImages().get(0);
            }
            mTitle = bean.getNewsItem().getTitle();
            mShareUrl = bean.getNewsItem().getShareUrl();
            // Only this path asks for a read to be counted. Its callback, increaseDisplayCount,
            // relies on mDisplayCount having been set above.
            mPresenter.increaseDisplayCount(feedId, userId);
        }

        LinearLayout llShare = mView.findViewById(R.id.ll_share);
        llShare.setOnClickListener(view -> showShareDialog());
    }

    /**
     * Wraps the feed's HTML in a page and loads it into the WebView, appending a script that
     * resizes images on load. screenWidth / dpi is the screen width in dp, and each image's width
     * is compared with it: wider images get width 100% with auto height, narrower ones get their
     * share of that width. Example: 1080 px at density 3.0 gives 360, so a 720-wide image becomes
     * 100% and a 180-wide one becomes 50%. Null or empty content loads nothing, so the loading
     * view stays up.
     */
    private void loadWebContent(String content) {
        // 获取屏幕的宽
        if (!TextUtils.isEmpty(content)) {
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            float dpi = mContext.getResources().getDisplayMetrics().density;

            Log.e(TAG, "initUi: screenWidth " + screenWidth + "dpi:" + dpi + "::" + screenWidth / dpi);
            String js = "<script type='text/javascript'>window.onload = function(){var $img = document.getElementsByTagName('img');for(var p=0;p<$img.length;p++){ if($img[p].width>" + screenWidth / dpi + "){$img[p].style.width = '100%';$img[p].style.height ='auto'}else{var w= (100*$img[p].width/ " + screenWidth / dpi + "+'%');$img[p].style.width=w;}}}</script>";

            String resultStr = "<html><body>" + content + js + "</body></html>";
            Log.e(TAG, "initUi: resultStr" + resultStr);
            // Base URL and history URL are both null; the string is loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, resultStr, "text/html", "utf-8", null);
        }
    }

    /**
     * Fills the header's title, type tag, top label, read count and category image from a feed
     * row. Both the intent path and the share-info callback call it, so it must run after mView
     * exists. It also stores tvReadNumber for increaseDisplayCount.
     */
    @SuppressLint("SetTextI18n")
    private void initBaseInfo(FeedListRsp.DataBean.RowsBean bean) {
        TextView tvTitle = mView.findViewById(R.id.tv_title);
        TextView tvTag = mView.findViewById(R.id.tv_tag);
        tvReadNumber = mView.findViewById(R.id.tv_read_number);

        tvTitle.setText(bean.getTitle());
        tvTag.setText((bean.getType()));

        TextView tvTop = mView.findViewById(R.id.tv_hot);
        if (bean.isTop()) {
            tvTop.setVisibility(View.VISIBLE);
        } else {
            tvTop.setVisibility(View.GONE);
        }

        // The tag is hidden when the type is null or empty.
        if (TextUtils.isEmpty(bean.getType())) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
        }

        tvReadNumber.setText(HMFUtils.getFormatCount(bean.getDisplayCount()) + "阅读");
        // The placeholder image is also shown when loading fails.
        Glide.with(this)
                .load(bean.getCateUrl())
                .apply(
                        RequestOptions.fitCenterTransform()
                                .placeholder(R.mipmap.img_cate)
                                .error(R.mipmap.img_cate))
                .into(ivImg);
    }

    /**
     * Opens a share dialog for the current mShareUrl, mTitle and mImageUrl. The loading indicator
     * shown on start is hidden again by each of result, error and cancel. onWxResultEvent hides
     * the same indicator for results posted on the event bus.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareListener(new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showLoading();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                showToast("分享成功");
                hideLoading();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                showToast("分享失败");
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                showToast("分享已取消");
                hideLoading();
            }
        });

        // The share description is passed empty.
        shareDialog.setUMWeb(mShareUrl, mTitle, "", mImageUrl);
        shareDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SENDEVENT = COMMENT;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops any half-typed text: focus, keyboard and text are cleared, and
        // the mode goes back to COMMENT.
        SENDEVENT = COMMENT;
        etComment.clearFocus();
        hideKeyboard();
        etComment.setText("");
    }

    private void initEditText() {
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action posts anything; other editor actions fall
                // through untouched.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etComment.getText().toString().trim();
                    // Reply mode sends to the comment chosen in showReplyDialog, quoting its
                    // author's id, name and portrait, and sends nothing if no comment was chosen.
                    // Comment mode posts a top-level comment only when the trimmed text is not
                    // empty.
                    if (SENDEVENT == REPLY) {
                        String portrait = PreferenceUtils.getInstance(PictureWordsDetailActivity.this).getPhoto();
                        if (commentsBean != null) {
                            mPresenter.addReply(commentsBean.getId(), userId, portrait, mUserName,
                                    content, commentsBean.getUserId(), commentsBean.getUserName(), commentsBean.getPortrait());
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            String userName = PreferenceUtils.getInstance(PictureWordsDetailActivity.this).getUserName();
                            String portrait = PreferenceUtils.getInstance(PictureWordsDetailActivity.this).getPhoto();
                            mPresenter.addNewsComment(feedId, portrait, userId, userName, content);
                        }
                    }
                    // The field is cleared and unfocused in both modes, and losing focus also
                    // resets SENDEVENT through the focus listener below.
                    etComment.setText("");
                    etComment.clearFocus();
                    hideKeyboard();
                }
                // Returning false lets the default handling of the editor action continue.
                return false;
            }
        });

        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always returns the input to COMMENT mode, so a reply target applies
                // only while the field keeps the focus that showReplyDialog gave it.
                if (!hasFocus) {
                    SENDEVENT = COMMENT;
                }
            }
        });

    }

    private void initWebview() {
        webView = mView.findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the image-resizing script that loadWebContent appends.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A wide viewport together with overview mode fits the page to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);// 开启本地DOM存储
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);  //是否可以缩放，默认true
        // Text zoom is a percentage, so 300 draws text at three times the default size.
        settings.setTextZoom(300);  //网页内容的缩放百分比，默认是100
        // setMixedContentMode exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The first 100% progress event hides the loading view and shows the content.
                // loadFinish keeps later events, for example after going back in history, from
                // repeating this.
                if (newProgress == 100 && !loadFinish) {
                    if (qmEmptyView != null) {
                        qmEmptyView.hide();
                    }
                    ll_content.setVisibility(View.VISIBLE);
                    loadFinish = true;
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the first comment page, whose response also carries the upvote and collect state for
     * the bottom bar. It depends on feedId and the presenter set in initUi.
     */
    @Override
    protected void initData() {
        pageNo = 1;
        mPresenter.getComment(userId, feedId, pageNo, pageSize);
    }

    @Override
    protected void setListener() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        adapter.setOnItemChildClickListener(this);

    }

    @Override
    protected void networkDisconnected() {

    }

    /**
     * Bottom-bar clicks. The upvote and collect buttons share the throttle in mCurrentTime and
     * choose add or delete from thumbFlag or collectFlag; those flags change only when the server
     * call succeeds. The message button focuses the input and opens the keyboard.
     */
    @OnClick({2131297219, R.id.fl_thumb, R.id.fl_stars, R.id.fl_message})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_thumb:
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (thumbFlag) {
                        mPresenter.deleteUpvote(feedId, userId);
                    } else {
                        mPresenter.addNewsUpvote(feedId, userId);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.fl_stars:
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (collectFlag) {
                        // Removing a collect passes the feed id as a string, unlike the other
                        // calls.
                        mPresenter.deleteCollectFeed(String.valueOf(feedId), userId);
                    } else {
                        mPresenter.collectFeed(feedId, userId);
                    }
                }
                mCurrentTime = System.currentTimeMillis();

                break;
            case R.id.fl_message:
                etComment.requestFocus();
                InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                Objects.requireNonNull(inputMethodManager).showSoftInput(etComment, 0);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from the header and emptied before destroy is called on it.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The presenter is detached and set to null, so callbacks that check mPresenter do nothing
        // afterwards.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }


    /**
     * Back first steps back through the WebView's history. Only when there is no history does the
     * key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView != null && webView.canGoBack()) {  // 表示按返回键
                    webView.goBack();   // 后退
                    return true;   // 已处理
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles every comment page. A response without data or comments stops further load-more.
     * Otherwise the bottom-bar count and icons are refreshed, the feed's upvote and collect flags
     * are taken from the response, and the page is put into the lists.
     */
    @Override
    public void onGetCommentSuccess(NewsComment bean) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }

        if (bean.getData() == null ||
                bean.getData().getFeedComments() == null) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshBottom(bean);
            commentsList = bean.getData().getFeedComments();
            thumbFlag = bean.getData().isUpvoted();
            collectFlag = bean.getData().isCollected();

            initExpandableListView(commentsList);
        }
    }

    /**
     * After a new comment the list is reloaded from page 1 so the comment appears in place. The
     * returned data is cast to a String id.
     */
    @Override
    public void onAddNewsCommentSuccess(BaseBean bean) {
        if (etComment != null) {
            etComment.setText("");
        }

        String id = (String) bean.getData();
        Log.e(TAG, "onAddNewsCommentSuccess: id" + id);
        if (mPresenter != null) {
            pageNo = 1;
            mPresenter.getComment(userId, feedId, pageNo, pageSize);
        }
    }

    @Override
    public void onAddNewsUpvoteSuccess(BaseBean bean) {
        // The flag and icon follow the server result, and the true second argument also shows a
        // toast.
        thumbFlag = true;
        refreshThumb(true, true);
    }

    @Override
    public void onDeleteUpvoteSuccess(BaseBean bean) {
        thumbFlag = false;
        refreshThumb(false, true);
    }

    @Override
    public void onCollectFeedSuccess(BaseBean bean) {
        collectFlag = true;
        refreshCollect(true, true);
    }

    @Override
    public void onDeleteCollectFeedSuccess(BaseBean bean) {
        collectFlag = false;
        refreshCollect(false, true);
    }

    /**
     * Reloads from page 1 so the reply shows under its comment. Inside this method userId is the
     * callback's parameter, which hides the field of the same name.
     */
    @Override
    public void onAddReplySuccess(BaseBean bean, String feedCommentId, long userId,
                                  String portrait, String username, String content, long atUserId,
                                  String atUserName, String atUserPortrait) {
        if (mPresenter != null) {
            pageNo = 1;
            mPresenter.getComment(userId, feedId, pageNo, pageSize);
        }
    }

    /**
     * Updates the row at position in the RecyclerView adapter: marks it upvoted, adds one to its
     * count, then rebinds that row. The size check skips positions that no longer exist in its
     * data.
     */
    @Override
    public void onAddCommentUpvoteSuccess(BaseBean bean, int position) {
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > position) {
            NewsComment.DataBean.FeedCommentsBean
                    feedCommentsBean = adapter.getData().get(position);
            feedCommentsBean.setUpvoted(true);
            feedCommentsBean.setUpvoteCount(feedCommentsBean.getUpvoteCount() + 1);
            adapter.setData(position, feedCommentsBean);
        }
    }

    @Override
    public void onDeleteCommentUpvoteSuccess(BaseBean bean, int position) {
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > position) {
            NewsComment.DataBean.FeedCommentsBean
                    feedCommentsBean = adapter.getData().get(position);
            feedCommentsBean.setUpvoted(false);
            // A count of 0 stays 0 instead of going to -1.
            if (feedCommentsBean.getUpvoteCount() >= 1) {
                feedCommentsBean.setUpvoteCount(
                        feedCommentsBean.getUpvoteCount() - 1);
            }
            adapter.setData(position, feedCommentsBean);
        }
    }

    @Override
    public void onAddReplyUpvoteSuccess(BaseBean bean, int position) {

    }

    @Override
    public void onDeleteReplyUpvoteSuccess(BaseBean bean, int position) {

    }

    /**
     * Callback of the read-count request. The label shows mDisplayCount plus one, without changing
     * mDisplayCount, and the opening list is told which position to bump. Example: a stored count
     * of 99 is shown as the formatted 100. When mDisplayCount is -1, nothing happens.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void increaseDisplayCount() {
        if (-1 != mDisplayCount) {
            tvReadNumber.setText(HMFUtils.getFormatCount(
                    mDisplayCount + 1) + "阅读");

            EventBus.getDefault().post(new IncreaseNewsReadCountEvent(mPositionInList));
        }
    }

    /**
     * Link-path callback: stores the share fields, then fills the header and loads the body just
     * as the intent path does. Thumbnails is a comma-separated list whose first entry becomes the
     * share image; for example "a.jpg,b.jpg" gives "a.jpg".
     */
    @Override
    public void onGetShareFeedInfoSucc(ShareFeedRsp rsp) {
        if (rsp != null && rsp.getData() != null) {
            mShareUrl = rsp.getData().getShareUrl();
            mTitle = rsp.getData().getTitle();

            if (rsp.getData().getThumbnails() != null) {
                String[] arrs = rsp.getData().getThumbnails().split(",");
                mImageUrl = new ArrayList<>(Arrays.asList(arrs)).get(0);
            }

            initBaseInfo(rsp.getData());
            loadWebContent(rsp.getData().getContent());
        }
    }

    /**
     * Sets the comment-count badge, hidden when the total is 0 or less, and the upvote and collect
     * icons from a comment page, without showing toasts.
     */
    private void refreshBottom(NewsComment bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }

        int commentCount = bean.getData().getTotal();
        if (commentCount > 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(String.valueOf(bean.getData().getTotal()));
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        boolean thumb = bean.getData().isUpvoted();
        refreshThumb(thumb, false);

        boolean collected = bean.getData().isCollected();
        refreshCollect(collected, false);
    }

    /**
     * Sets the upvote icon. refresh is true only for user actions, so loading a page never shows a
     * toast. Nothing happens if the icon view is null.
     */
    private void refreshThumb(boolean thumb, boolean refresh) {
        if (ivThumb != null) {
            if (thumb) {
                ivThumb.setImageResource(R.mipmap.ic_praise_on);
                if (refresh) {
                    showToast("点赞成功");
                }
            } else {
                ivThumb.setImageResource(R.mipmap.ic_info_thumb);

                if (refresh) {
                    showToast("已取消点赞");
                }
            }
        }
    }

    private void refreshCollect(boolean collected, boolean refresh) {
        if (ivCollect != null) {
            if (collected) {
                ivCollect.setImageResource(R.mipmap.shouc2);
                if (refresh) {
                    showToast("收藏成功");
                }
            } else {
                ivCollect.setImageResource(R.mipmap.ic_info_stars);
                if (refresh) {
                    showToast("已取消收藏");
                }
            }
        }
    }

    /**
     * Asks for the next page. Because pageNo is then above 1, initExpandableListView appends it.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNo++;
        mPresenter.getComment(userId, feedId, pageNo, pageSize);
    }


    /**
     * Puts a comment page into both adapters: page 1 replaces their data and later pages append.
     * Every group is then expanded so replies show under each comment. Load-more stays on only if
     * the page was full: with pageSize 10, a page of 10 keeps it on and a page of 7 turns it off.
     * The empty view is removed first and re-added only when the list is empty, so it is never
     * added twice.
     */
    private void initExpandableListView(List<NewsComment.DataBean.FeedCommentsBean> commentList) {
        if (commentList == null) {
            return;
        }

        expandableListView.setGroupIndicator(null);

        if (pageNo == 1) {
            mCommentAdapter.setCommentBeanList(commentList);
            adapter.setNewData(commentList);
        } else {
            mCommentAdapter.addData(commentList);
            adapter.addData(commentList);
        }

        for (int i = 0; i < mCommentAdapter.getData().size(); i++) {
            expandableListView.expandGroup(i);
        }

        refreshLayout.setEnableLoadMore(commentList.size() >= pageSize);

        llComment.removeView(emptyView);
        if (mCommentAdapter.getData().size() == 0) {
            llComment.addView(emptyView);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a group never collapses it.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("FEED_COMMENTS",
                        mCommentAdapter.getData().get(groupPosition));
                // The comment detail screen receives the whole comment object of the tapped group.
                start("/comment/details", bundle);
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
    }

    /**
     * Stores the comment at position as the reply target and opens the keyboard on the input.
     * Positions past the end of the list are ignored. Callers set SENDEVENT to REPLY before
     * calling.
     */
    private void showReplyDialog(int position) {
        if (mCommentAdapter == null || mCommentAdapter.getData() == null
                || mCommentAdapter.getData().size() < position + 1) {
            return;
        }

        commentsBean = mCommentAdapter.getData().get(position);
        showInput(etComment);
    }

    @Override
    public void operatorFail(String message) {
        UiTools.showToast(this, message);
    }

    /**
     * Child clicks from the RecyclerView rows, keyed by position i in its data. The praise button
     * uses the same throttle and add/remove choice as the bottom bar but reads the comment from
     * mCommentAdapter at the same position. The reply area opens the comment detail screen, and
     * the content text starts a reply.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        NewsComment.DataBean.FeedCommentsBean commentsBean = adapter.getData().get(i);
        if (AndroidUtils.checkNull(commentsBean)) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_praise:
                if (mPresenter == null || mCommentAdapter == null) {
                    return;
                }

                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    NewsComment.DataBean.FeedCommentsBean bean =
                            mCommentAdapter.getData().get(i);

                    if (bean.isUpvoted()) {
                        mPresenter.deleteCommentUpvote(bean.getId(), userId, i);
                    } else {
                        mPresenter.addCommentUpvote(bean.getId(), userId, i);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.ll_repley:
                Bundle bundle = new Bundle();
                bundle.putSerializable("FEED_COMMENTS",
                        commentsBean);
                start("/comment/details", bundle);
                break;
            case R.id.tv_content:
                SENDEVENT = REPLY;
                showReplyDialog(i);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each ACTION_DOWN, a touch outside the bottom input bar hides the soft keyboard,
            // then the event goes through normal dispatch. Other actions go straight to the window
            // and, if nothing there handles them, to onTouchEvent.
            View v = getCurrentFocus();

            if (isShouldHideInput(ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
        return onTouchEvent(ev);
    }

    /**
     * Tells whether a touch lies outside llBottom. The bar's window position plus its size gives
     * the box, and the touch must be strictly inside it to count. Example: a bar at left 0, top
     * 1800, 1080 wide and 120 high contains (500, 1850), so this returns false and the keyboard
     * stays. Returns false when the bar is null.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        View v = llBottom;
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResultEvent(WXShareResultEvent event) {
        // Results posted on the event bus: 0 means success, -1 failure and -2 cancelled, each with
        // its toast. Any other code only hides the loading indicator.
        int result = event.getResult();
        if (result == 0) {
            showToast("分享成功");
            hideLoading();
        } else if (result == -1) {
            showToast("分享失败");
            hideLoading();
        } else if (result == -2) {
            showToast("分享已取消");
            hideLoading();

        }else {
            hideLoading();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can receive the results of
        // flows it started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
