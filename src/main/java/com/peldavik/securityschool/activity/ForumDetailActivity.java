/*
 * Shows one forum post with its threaded comments and lets the user favourite, like, comment,
 * reply to comments and delete their own post. initUi attaches a ForumDetailPresenter, reads
 * forumId and position from the launching intent, and requests both the post and the first page of
 * comments; results come back through the ForumDetailContract.View callbacks such as setData,
 * setCommentList and setAllComment. Each favourite, like, comment and reply callback fetches the
 * post again, and the comment and reply callbacks also reset pageNo to 1 and reload the comments,
 * so counts and flags come from the server rather than from local edits. Favourite, like and
 * comment results are posted on EventBus as CommunityForumEvent carrying the intent's position,
 * and a successful delete posts DeleteForumEvent and finishes. Load more increments pageNo, and
 * pageNo decides whether initExpandableListView replaces or appends the adapter's groups.
 */
package com.peldavik.securityschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.DialogListener;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.CommentExpandAdapter;
import com.peldavik.securityschool.bean.AllCommentBean;
import com.peldavik.securityschool.bean.CommunityForumEvent;
import com.peldavik.securityschool.bean.DeleteForumEvent;
import com.peldavik.securityschool.bean.ForumCommentListBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;
import com.peldavik.securityschool.bean.ForumDetailBean;
import com.peldavik.securityschool.contract.ForumDetailContract;
import com.peldavik.securityschool.http.BaseBean;
import com.peldavik.securityschool.presenter.ForumDetailPresenter;
import com.peldavik.securityschool.utils.DialogUtil;
import com.peldavik.securityschool.view.CommentExpandableListView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under "/forum/detail"; callers must put the "forumId" string extra and
 * may put the "position" int extra, which is only echoed back in the EventBus events.
 */
@Instrumented
@Route(path = "/forum/detail")
public class ForumDetailActivity extends BaseTopBarActivity implements ForumDetailContract.View, OnLoadMoreListener {
    /**
     * Tag for the single log call in onGroupClick.
     */
    private static final String TAG = "MainActivity";
    @BindView(R.id.rv_photos)
    NineGridImageView rvPhotos;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.iv_manager)
    ImageView ivManager;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.iv_single)
    ImageView ivSingle;

    @BindView(R.id.ll_top_comment)
    LinearLayout llTopComment;
    @BindView(R.id.sc_formdetail)
    ScrollView scFormdetail;
    @BindView(R.id.ll_emptyview)
    LinearLayout llEmptyview;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.tv_reload)
    TextView tvReload;

    /**
     * Both flags are overwritten by every setData from the server's collect and thumb-up flags; a
     * click cancels when its flag is true and adds when it is false.
     */
    boolean collectFlag = false, snapFlag = false;//收藏标识符，顶标识符
    /**
     * Comment count from the last setData; setDataComment posts comment + 1 before the refetch
     * replaces it.
     */
    long comment;//评论数量
    private CommentExpandableListView expandableListView;
    private CommentExpandAdapter adapter;
    /**
     * Holds only the most recently received page; the adapter keeps the accumulated groups across
     * pages.
     */
    private List<ForumCommentListBean.DataBean.RowsBean> commentsList;
    private ForumDetailPresenter<ForumDetailActivity> mPresenter;
    long userId;
    String mForumId;
    /**
     * pageNo is 1-based and page 1 means replace rather than append; pageSize also decides in
     * initExpandableListView whether another page may exist.
     */
    int pageNo = 1, pageSize = 10;
    /**
     * Sent with each comment-list request and used in initExpandableListView as the reply count
     * below which a group is marked as fully loaded.
     */
    long replyCount = 6;
    /**
     * Inflated once in initUi and added to or removed from llComment depending on whether the
     * adapter holds any comments.
     */
    private View mEmptyView;

    /**
     * Shared tap throttle for the favourite and like buttons: a tap runs only if at least DURATION
     * ms passed since the previous tap, and every tap, even an ignored one, moves the mark. Taps
     * at 1000, 1300 and 1700 ms run only the first, because 1300 < 1500 and 1700 < 1800.
     */
    long mCurrentTime = 0;
    static final long DURATION = 500;
    /**
     * Position passed in by the caller and copied into every CommunityForumEvent; defaults to 0
     * when the extra is missing.
     */
    private int mPosition = 0;

    private BottomSheetDialog dialog;
    private BottomSheetDialog deleteForumDialog;

    /**
     * Grid adapter used when the post has zero or several images; each URL is loaded with Glide
     * and a tap opens the photo preview at the tapped index.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            Glide.with(ForumDetailActivity.this).load(s).into(imageView);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            // The grid hands over a List, so it is copied into an ArrayList for previewPhotos.
            ArrayList<String> imgs = new ArrayList<>(list);
            Intent photoPickerPreviewIntent = new BGAPhotoPreviewActivity.IntentBuilder(context)
                    .previewPhotos(imgs) // 当前预览的图片路径集合
                    .currentPosition(index) // 当前预览图片的索引
                    .build();
            startActivity(photoPickerPreviewIntent);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forum_detail;
    }

    /**
     * The presenter is attached and the adapter set before the two requests are started, so their
     * callbacks find both ready.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("内容详情");

        mPresenter = new ForumDetailPresenter<ForumDetailActivity>();
        mPresenter.onAttach(this);

        userId = PreferenceUtils.getInstance(this).getUserId();
        // Inflated against llComment so it gets that parent's layout params, but with attachToRoot
        // false so it is not shown until initExpandableListView adds it.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_comment, llComment, false);

        expandableListView = findViewById(R.id.detail_page_lv_comment);

        // Only the load-more footer is active; pull-to-refresh is disabled, and load more is
        // switched off again when a page comes back short or empty.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this);

        adapter = new CommentExpandAdapter(this, new ArrayList<ForumCommentListBean.DataBean.RowsBean>());
        expandableListView.setAdapter(adapter);

        // getStringExtra yields null when the extra is absent, and that null is passed to every
        // presenter call.
        mForumId = getIntent().getStringExtra("forumId");
        mPosition = getIntent().getIntExtra("position", 0);
        mPresenter.getData(mForumId, userId);
        mPresenter.getCommentList(pageNo, pageSize, mForumId, replyCount);
    }

    @Override
    protected void initData() {

    }

    /**
     * Reload refetches the post and restarts the comments from page 1 so the list is replaced, not
     * appended.
     */
    @OnClick({R.id.ll_collection, R.id.ll_praise, R.id.ll_top_comment, R.id.tv_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_collection:
                // Chooses cancel or add from collectFlag; the new state is only shown after
                // setDataCollect or setDataCollectCancel refetches the post.
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (collectFlag) {
                        mPresenter.getCollectCancel(mForumId, userId);
                    } else {
                        mPresenter.getCollect(mForumId, userId);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            // Opens the top-level comment input; its result comes back in setDataComment.
            case R.id.ll_top_comment:
                showCommentDialog();
                break;
            case R.id.ll_praise:
                // Same throttle and cancel-or-add choice as favourite, using snapFlag and the
                // praise requests.
                if (System.currentTimeMillis() >= mCurrentTime + DURATION) {
                    if (snapFlag) {
                        mPresenter.getPraiseCancel(mForumId, userId);
                    } else {
                        mPresenter.getPraise(mForumId, userId);
                    }
                }
                mCurrentTime = System.currentTimeMillis();
                break;
            case R.id.tv_reload:
                mPresenter.getData(mForumId, userId);
                pageNo = 1;
                mPresenter.getCommentList(pageNo, pageSize, mForumId, replyCount);
                break;
        }
    }

    /**
     * A null data object changes nothing on screen; a deleted post shows only the empty panel;
     * otherwise the content is filled and the no-network and empty panels are hidden.
     */
    @Override
    public void setData(final ForumDetailBean message) {
        //发帖人显示右侧更多按钮
        final ForumDetailBean.DataBean forumBean = message.getData();
        if (forumBean != null) {
            if (forumBean.isDeleted()) {
                llNonet.setVisibility(View.GONE);
                scFormdetail.setVisibility(View.GONE);
                llEmptyview.setVisibility(View.VISIBLE);
            } else {
                llNonet.setVisibility(View.GONE);
                llEmptyview.setVisibility(View.GONE);
                scFormdetail.setVisibility(View.VISIBLE);

                long forumUserId = forumBean.getUserId();
                // The more button that leads to delete is shown only when the logged-in user wrote
                // the post.
                if (forumUserId == userId) {
                    setRightImg(R.mipmap.ic_form_more);
                }
                if (AndroidUtils.checkNotNull(tvName))
                    tvName.setText(forumBean.getUserName());
                // A portrait URL is cropped to a circle; an empty or null one falls back to the
                // bundled placeholder image.
                String portrait = forumBean.getPortrait();
                if (!TextUtils.isEmpty(portrait)) {
                    Glide.with(this).load(portrait).apply(RequestOptions.circleCropTransform()).into(ivManager);
                } else {
                    Glide.with(this).load(R.mipmap.img_jiazhang2).into(ivManager);
                }
                tvContent.setText(forumBean.getContent());
                tvDate.setText(forumBean.getPostTime());
                long collection = forumBean.getCollectCount();
                collectFlag = forumBean.isCollectFlag();
                comment = forumBean.getCommentCount();
                long praise = forumBean.getThumbUpCount();
                snapFlag = forumBean.isThumbUpFlag();
                // Each count of zero shows its label text instead of "0"; for example 3 favourites
                // show "3", 0 show the label.
                if (collection == 0) {
                    tvCollection.setText("收藏");
                } else {
                    tvCollection.setText(String.valueOf(collection));
                }
                // The icon reflects the user's own state, not the count: outlined when not
                // collected, filled when collected.
                if (!collectFlag) {
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.mipmap.ic_collection), null, null, null);
                } else {
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.mipmap.ic_collection_on), null, null, null);
                }
                if (comment == 0) {
                    tvComment.setText("评论");
                } else {
                    tvComment.setText(String.valueOf(comment));
                }
                if (praise == 0) {
                    tvPraise.setText("点赞");
                } else {
                    tvPraise.setText(String.valueOf(praise));
                }
                if (!snapFlag) {
                    tvPraise.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.mipmap.ic_praise), null, null, null);
                } else {
                    tvPraise.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.mipmap.ic_praise_on), null, null, null);
                }
                // A single non-empty image is shown full width in ivSingle instead of the grid.
                // Its height keeps the reported aspect ratio and is capped at 1.78 screen widths:
                // a 1080x2400 image on a 720 px screen gives scale 1.5 and height 1600, capped to
                // 1281. Without a reported width the existing layout height is kept.
                if (forumBean.getImages() != null && (forumBean.getImages().size() == 1)
                        && !TextUtils.isEmpty(forumBean.getImages().get(0))) {
                    ivSingle.setVisibility(View.VISIBLE);
                    rvPhotos.setVisibility(View.GONE);
                    int width = UiTools.getScreenWidth(mContext);
                    ViewGroup.LayoutParams layoutParams = ivSingle.getLayoutParams();
                    if (!TextUtils.isEmpty(forumBean.getFirstImageWidth())) {
                        float scale = Float.valueOf(forumBean.getFirstImageWidth()) / width;
                        layoutParams.height = (int) (Float.valueOf(forumBean.getFirstImageHeight()) / scale);
                        if (layoutParams.height > width * 1.78) {
                            layoutParams.height = (int) (width * 1.78);
                        }
                        ivSingle.setLayoutParams(layoutParams);
                    }
                    Glide.with(this).load(forumBean.getImages().get(0)).into(ivSingle);
                    // Tapping the single image opens the preview with a one-item list at index 0.
                    ivSingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> imgs = new ArrayList<>();
                            imgs.add(forumBean.getImages().get(0));
                            Intent photoPickerPreviewIntent = new BGAPhotoPreviewActivity.IntentBuilder(ForumDetailActivity.this)
                                    .previewPhotos(imgs) // 当前预览的图片路径集合
                                    .currentPosition(0) // 当前预览图片的索引
                                    .build();
                            startActivity(photoPickerPreviewIntent);
                        }
                    });
                } else {
                    ivSingle.setVisibility(View.GONE);
                    rvPhotos.setVisibility(View.VISIBLE);
                    rvPhotos.setAdapter(mAdapter);
                    rvPhotos.setImagesData(forumBean.getImages());
                }
                if (!TextUtils.isEmpty(portrait)) {
                    Glide.with(this).load(portrait).apply(RequestOptions.circleCropTransform()).into(ivManager);
                } else {
                    Glide.with(this).load(R.mipmap.img_jiazhang2).into(ivManager);
                }
                // Header above the comment list, always showing the number, even when it is 0.
                tvCount.setText("评论 " + comment);
            }
        }
    }

    /**
     * The load-more animation is stopped first in every case; missing data or rows disables
     * further loading and leaves the current list untouched.
     */
    @Override
    public void setCommentList(ForumCommentListBean message) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        if (message.getData() == null || message.getData().getRows() == null) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            commentsList = message.getData().getRows();
            initExpandableListView(commentsList);
        }
    }

    /**
     * Shows the no-network panel in place of the content; the reload click then repeats both
     * initial requests.
     */
    @Override
    public void networkError() {
        scFormdetail.setVisibility(View.GONE);
        llEmptyview.setVisibility(View.GONE);
        llNonet.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {

    }

    /**
     * The right image is only set for the post's author in setData; each tap builds a new bottom
     * sheet whose delete item closes it and asks for confirmation.
     */
    @Override
    protected void onRightClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                deleteForumDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
                View commentView = LayoutInflater.from(this).inflate(R.layout.layout_delete_forum_bottom_dialog, null);
                TextView tvDelete = commentView.findViewById(R.id.tv_delete);
                TextView tvCancel = commentView.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteForumDialog.dismiss();
                    }
                });
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteForumDialog.dismiss();
                        conformDeletForumDialog();
                    }
                });
                deleteForumDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                deleteForumDialog.setContentView(commentView);
                deleteForumDialog.show();
                break;
        }
    }

    /**
     * Only the confirm action sends deleteForum; the outcome arrives in onDeleteSucc or
     * operatorFail.
     */
    private void conformDeletForumDialog(){
       QMUIDialog qmuiDialog =  new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定删除该贴？")
                .setMessage("帖子删除后将不会再显示，也将不能恢复")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    public void onClick(QMUIDialog dialog, int index) {
                        mPresenter.deleteForum(mForumId, userId);
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog);
        qmuiDialog.show();
    }

    /**
     * Prepares each group's reply flag, replaces or appends groups by pageNo, expands every group,
     * updates load more and the empty view, and registers click listeners again, replacing those
     * set by the previous call.
     */
    private void initExpandableListView(final List<ForumCommentListBean.DataBean.RowsBean> commentList) {
        expandableListView.setGroupIndicator(null);
        //取出每条评论回复的实体类得到回复条数值
        //遍历回复的评论，作出逻辑判断
        for (int n = 0; n < commentList.size(); n++) {
            // With replyCount 6, a comment with 4 replies is marked as fully loaded, while one
            // with 6 or more is marked as possibly having more.
            if (commentList.get(n).getReplies().size() < replyCount) {
                //子评论小于设置的默认值时设置成true
                commentList.get(n).setGetAllComment(true);
            } else {
                commentList.get(n).setGetAllComment(false);
            }
        }
        // 设置数据
        if (pageNo == 1) {
            // Page 1, from the first load, reload or any refresh after posting, replaces the list;
            // later pages are appended.
            adapter.setCommentBeanList(commentList);
        } else {
            adapter.addData(commentList);
        }
        // 展开所有group
        for (int i = 0; i < adapter.getData().size(); i++) {
            expandableListView.collapseGroup(i);
            expandableListView.expandGroup(i);
        }
        // A full page keeps load more on: 10 rows keep it enabled, 7 rows disable it.
        refreshLayout.setEnableLoadMore(commentList.size() >= pageSize);
        // The view is removed first so it is never added twice, and it is added back only when the
        // adapter holds no groups.
        llComment.removeView(mEmptyView);
        if (adapter.getData().size() == 0) {
            llComment.addView(mEmptyView);
        }
        // Returning true consumes the click, so tapping a comment opens the reply box instead of
        // collapsing its replies.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                parent.isGroupExpanded(groupPosition);
                Log.e(TAG, "onGroupClick: 当前的评论id>>>" + adapter.getData().get(groupPosition).getId());
                //点击了回复  跳出评论框 评论
                showReplyDialog(groupPosition);
                return true;
            }
        });
        // Tapping a reply opens a box for answering that reply; false leaves the click unconsumed.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                //回复评论的评论 弹窗出评论框
                showReplyReplyDialog(groupPosition, childPosition);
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
     * 点击了回复评论
     *
     * @param position
     */
    private void showReplyDialog(final int position) {
        //弹窗出评论框
        DialogUtil.showCommentDialog(this, adapter.getData().get(position).getUserName(), new DialogListener() {
            @Override
            public void onClick(String data) {
                mPresenter.addReply(mForumId, adapter.getData().get(position).getId(), data, userId);
            }
        });
    }

    /**
     * 点击了对评论的评论的回复评论
     *
     * @param groupPosition
     * @param childPosition
     */
    private void showReplyReplyDialog(final int groupPosition, final int childPosition) {
        // The tapped reply's user name is passed to the comment dialog with the input.
        String childPosition_nikeName = adapter.getData().get(groupPosition).getReplies().get(childPosition).getUserName();
        DialogUtil.showCommentDialog(this, childPosition_nikeName, new DialogListener() {
            @Override
            public void onClick(String data) {
                // A reply whose userId is 0 is answered through addReplyTeacherReply with its
                // operatorId as target; any other reply goes through addReplyReply with its
                // userId. Both also send the reply's parentId and id.
                if (adapter.getData().get(groupPosition).getReplies().get(childPosition).getUserId() == 0) {
                    mPresenter.addReplyTeacherReply(mForumId, adapter.getData().get(groupPosition).getId(),
                            adapter.getData().get(groupPosition).getReplies().get(childPosition).getOperatorId(),
                            data, adapter.getData().get(groupPosition).getReplies().get(childPosition).getParentId(),
                            adapter.getData().get(groupPosition).getReplies().get(childPosition).getId(), userId);
                } else {
                    mPresenter.addReplyReply(mForumId, adapter.getData().get(groupPosition).getId(),
                            adapter.getData().get(groupPosition).getReplies().get(childPosition).getUserId(),
                            data, adapter.getData().get(groupPosition).getReplies().get(childPosition).getParentId(),
                            adapter.getData().get(groupPosition).getReplies().get(childPosition).getId(), userId);
                }
            }
        });
    }


    /**
     * Event type 1 with collectFlag true; the refetch then updates the count, icon and
     * collectFlag.
     */
    @Override
    public void setDataCollect(BaseBean message) {
        CommunityForumEvent communityForumEvent = new CommunityForumEvent();
        communityForumEvent.setEventType(1);
        communityForumEvent.setPosition(mPosition);
        communityForumEvent.setCollectFlag(true);
        EventBus.getDefault().post(communityForumEvent);
        mPresenter.getData(mForumId, userId);
    }

    /**
     * Event type 1 with collectFlag false, followed by the same refetch.
     */
    @Override
    public void setDataCollectCancel(BaseBean message) {
        CommunityForumEvent communityForumEvent = new CommunityForumEvent();
        communityForumEvent.setEventType(1);
        communityForumEvent.setPosition(mPosition);
        communityForumEvent.setCollectFlag(false);
        EventBus.getDefault().post(communityForumEvent);
        mPresenter.getData(mForumId, userId);
    }

    /**
     * Event type 3 carries the like state; this one sends snapFlag false.
     */
    @Override
    public void setDataPraiseCancel(BaseBean message) {
        CommunityForumEvent communityForumEvent = new CommunityForumEvent();
        communityForumEvent.setEventType(3);
        communityForumEvent.setPosition(mPosition);
        communityForumEvent.setSnapFlag(false);
        EventBus.getDefault().post(communityForumEvent);
        mPresenter.getData(mForumId, userId);
    }

    /**
     * Event type 3 with snapFlag true, then the post is refetched to update count and icon.
     */
    @Override
    public void setDataPraise(BaseBean message) {
        CommunityForumEvent communityForumEvent = new CommunityForumEvent();
        communityForumEvent.setEventType(3);
        communityForumEvent.setPosition(mPosition);
        communityForumEvent.setSnapFlag(true);
        EventBus.getDefault().post(communityForumEvent);
        mPresenter.getData(mForumId, userId);
    }

    /**
     * Event type 2 carries the new comment total, computed from the count held before the refetch:
     * 5 comments post 6. The comment list then restarts from page 1.
     */
    @Override
    public void setDataComment(BaseBean message) {
        CommunityForumEvent communityForumEvent = new CommunityForumEvent();
        communityForumEvent.setEventType(2);
        communityForumEvent.setPosition(mPosition);
        communityForumEvent.setComment(comment + 1);
        EventBus.getDefault().post(communityForumEvent);
        mPresenter.getData(mForumId, userId);
        pageNo = 1;
        mPresenter.getCommentList(pageNo, pageSize, mForumId, replyCount);
    }

    /**
     * A reply to a comment refreshes the post and reloads comments from page 1, dropping any later
     * pages loaded before.
     */
    @Override
    public void setDataReply(BaseBean message) {
        mPresenter.getData(mForumId, userId);
        pageNo = 1;
        mPresenter.getCommentList(pageNo, pageSize, mForumId, replyCount);
    }

    /**
     * Same refresh as setDataReply, for answers to a reply.
     */
    @Override
    public void setDataReplyReply(BaseBean message) {
        mPresenter.getData(mForumId, userId);
        pageNo = 1;
        mPresenter.getCommentList(pageNo, pageSize, mForumId, replyCount);
    }

    /**
     * A null name starts a top-level comment rather than a reply.
     */
    private void showCommentDialog() {
        DialogUtil.showCommentDialog(this, null, new DialogListener() {
            @Override
            public void onClick(String data) {
                //留言
                mPresenter.addComment(mForumId, data, userId);
            }
        });
    }

    /**
     * Posts DeleteForumEvent and closes the screen after confirming the deletion.
     */
    @Override
    public void onDeleteSucc(ForumDeleteBean message) {
        UiTools.showToast(this, "删除成功");
        EventBus.getDefault().post(new DeleteForumEvent());
        finish();
    }

    /**
     * Shows the message supplied with a failed operation as a toast.
     */
    @Override
    public void operatorFail(String message) {
        UiTools.showToast(this, message);
    }

    /**
     * Public entry for fetching all replies of one comment; the answer arrives in setAllComment
     * with the same group position.
     */
    public void getAllComment(int groupPosition, String commentId) {
        mPresenter.getAllComment(groupPosition, commentId);
    }

    /**
     * Replaces that group's replies with the full list, marks the group fully loaded and collapses
     * and re-expands only that group; null data changes nothing.
     */
    @Override
    public void setAllComment(int groupPosition, String commentId, AllCommentBean message) {
        if (message.getData() != null) {
            adapter.getData().get(groupPosition).setReplies(message.getData());
            adapter.getData().get(groupPosition).setGetAllComment(true);
            adapter.notifyDataSetChanged();
            expandableListView.collapseGroup(groupPosition);
            expandableListView.expandGroup(groupPosition);
        }
    }

    /**
     * pageNo is advanced before the request, so initExpandableListView sees a value above 1 and
     * appends.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNo++;
        mPresenter.getCommentList(pageNo, pageSize, mForumId, replyCount);
    }

    /**
     * Detaching and clearing the presenter ties its lifetime to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    protected void networkDisconnected() {

    }
}
