/*
 * Binds a list of news comments to a two-level expandable list. Each comment is one group row
 * showing its avatar, name, date, text and upvote state. Each comment with at least one reply gets
 * a single child row that previews up to two replies and, past two, a line with the total reply
 * count. The list is held by reference: setCommentBeanList replaces it and addData appends into
 * it, and both call notifyDataSetChanged to redraw. Taps on a group's text or praise area go, with
 * the group position, to the two OnClickListener fields, which stay null until their setters are
 * called.
 */
package com.peldavik.securityschool.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ForumCommentListBean;
import com.peldavik.securityschool.bean.NewsComment;

import java.util.List;

public class DiscussExpandAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "DiscussExpandAdapter";
    private Context context;
    /**
     * Backing list that getData hands out directly. Group positions index straight into it, and
     * addData changes it in place, so it must be a list that accepts additions.
     */
    private List<NewsComment.DataBean.FeedCommentsBean> commentBeanList ;
    /**
     * Both listeners are optional; the row click handlers check each one for null before calling
     * it.
     */
    private OnClickListener onContentClick;
    private OnClickListener onThumbClick;


    public DiscussExpandAdapter(Context context, List<NewsComment.DataBean.FeedCommentsBean> commentBeanList) {
        this.context = context;
        this.commentBeanList = commentBeanList;
    }

    /**
     * Keeps the new list reference without copying it, so later addData calls append to whatever
     * list was passed here.
     */
    public void setCommentBeanList(List<NewsComment.DataBean.FeedCommentsBean> commentBeanList){
        this.commentBeanList = commentBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list for paging instead of replacing it. addAll throws
     * UnsupportedOperationException if that list cannot be added to.
     */
    public void addData(List<NewsComment.DataBean.FeedCommentsBean> commentBeanList){
        this.commentBeanList.addAll(commentBeanList);
        notifyDataSetChanged();
    }

    public List<NewsComment.DataBean.FeedCommentsBean> getData() {
        return commentBeanList;
    }


    public void setOnItemClickListener(final DiscussExpandAdapter.onItemClickListener onItemClickListener) {

    }

    //得到父元素的数量 也就是一级元素数量
    @Override
    public int getGroupCount() {

        return commentBeanList.size();
    }

    /**
     * Returns at most 1, not the number of replies, because all replies of a comment are
     * summarised in one child row. A comment with null or empty replies has no child row, and one
     * with five replies still has exactly one.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        if(commentBeanList.get(groupPosition).getReplies() != null){
            if(commentBeanList.get(groupPosition).getReplies().size() > 0 ){
                return 1;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    /**
     * With one child per group, childPosition is 0 in practice, so this returns the first reply.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getReplies().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Packs the group and child positions into one id through the base class's combined-id helper.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reuses a recycled convertView and the GroupHolder cached in its tag, and inflates a new row
     * only when convertView is null.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup viewGroup) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_discuss_parent, viewGroup, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Both branches load into the avatar, so a recycled row never keeps the previous comment's
        // picture. An empty portrait URL falls back to the bundled default image, and both are
        // cropped to a circle.
        if(!TextUtils.isEmpty(commentBeanList.get(groupPosition).getPortrait())){
            Glide.with(context).load(commentBeanList.get(groupPosition).getPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .into(groupHolder.logo);
        }else{
            Glide.with(context).load(R.mipmap.img_jiazhang2)
                    .apply(RequestOptions.circleCropTransform())
                    .into(groupHolder.logo);
        }

        groupHolder.tv_name.setText(commentBeanList.get(groupPosition).getUserName());
        // The post time goes to DateUtils with a month/day pattern, so only month and day are
        // shown.
        groupHolder.tv_time.setText(DateUtils.formatDate(commentBeanList.get(groupPosition).getPostTime(),"MM/dd"));
        groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent());
        groupHolder.tv_praise_count.setText(String.valueOf(commentBeanList.get(groupPosition).getUpvoteCount()));
        // The icon is set in both branches because a recycled row would otherwise keep the
        // previous row's upvote state.
        if(commentBeanList.get(groupPosition).isUpvoted()){
            groupHolder.iv_praise.setImageResource(R.mipmap.ic_praise_on);
        }else{
            groupHolder.iv_praise.setImageResource(R.mipmap.ic_info_thumb);
        }

        // The listeners are attached again on every bind so that the captured groupPosition
        // matches the comment this possibly recycled row now shows.
        groupHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClick != null) {
                    onContentClick.onClick(groupPosition);
                }
            }
        });
        groupHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onThumbClick != null) {
                    onThumbClick.onClick(groupPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Child rows reuse a ChildHolder from the view tag in the same way group rows do.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_discuss_child, viewGroup, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        childHolder.tv_all_commemt.setVisibility(View.GONE);
        // This is only called for groups whose getChildrenCount is 1, so the reply list here is
        // non-null and has at least one entry.
        List<NewsComment.DataBean.FeedCommentsBean.RepliesBean> repliesBeanList = commentBeanList.get(groupPosition).getReplies();
        int replySize = repliesBeanList.size();

        // Fills at most the two preview lines: i == 0 goes to the first and i == 1 to the second.
        // Replies past the second are only counted.
        for(int i=0; i<2 && i<replySize; i++){
            NewsComment.DataBean.FeedCommentsBean.RepliesBean repliesBean = repliesBeanList.get(i);
            if(repliesBean != null){
                String userName = repliesBean.getUserName();
                String fatherUserInfoName = repliesBean.getAtUserName();
                String content = repliesBean.getContent();
                SpannableString spannableString;
                // When a reply targets another user, the text is name, reply separator, target
                // name, full-width colon, then content. The spans colour the name dark, the
                // separator light and the target name dark, and the content keeps the view's
                // colour. For example, A replying to B with "hi" builds "A 回复 B：hi", with spans
                // over [0,1), [1,4) and [4,6).
                if(!TextUtils.isEmpty(fatherUserInfoName)){
                    String url = userName +" 回复 "+ fatherUserInfoName +"："+ content;
                    spannableString = new SpannableString(url);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black222)),
                            url.indexOf(userName+" "),url.indexOf(" 回复 "), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black999)),
                            url.indexOf(" 回复 "),url.indexOf(" "+fatherUserInfoName), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black222)),
                            url.indexOf(" "+fatherUserInfoName),url.indexOf("："), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }else{
                    // Without a target user only the name before the colon is coloured, e.g.
                    // "A：hi" gets a single span over [0,1).
                    String url = userName +"："+ content;
                    spannableString = new SpannableString(url);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black222)),
                            url.indexOf(userName),url.indexOf("："), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }
                if(i == 0){
                    childHolder.tv_discuss_1.setText(spannableString);
                }else{
                    childHolder.tv_discuss_2.setText(spannableString);
                }

            }
        }
        // Visibility is set in every case because recycled rows carry the previous state. One
        // reply shows only the first line, two show both lines, and three or more also show the
        // see-all line with the total, e.g. 5 for five replies.
        switch (replySize){
            case 0:
                childHolder.tv_discuss_1.setVisibility(View.GONE);
                childHolder.tv_discuss_2.setVisibility(View.GONE);
                childHolder.tv_all_commemt.setVisibility(View.GONE);
                break;
            case 1:
                childHolder.tv_discuss_1.setVisibility(View.VISIBLE);
                childHolder.tv_discuss_2.setVisibility(View.GONE);
                childHolder.tv_all_commemt.setVisibility(View.GONE);
                break;
            case 2:
                childHolder.tv_discuss_1.setVisibility(View.VISIBLE);
                childHolder.tv_discuss_2.setVisibility(View.VISIBLE);
                childHolder.tv_all_commemt.setVisibility(View.GONE);
                break;
            default:
                childHolder.tv_discuss_1.setVisibility(View.VISIBLE);
                childHolder.tv_discuss_2.setVisibility(View.VISIBLE);
                childHolder.tv_all_commemt.setVisibility(View.VISIBLE);
                childHolder.tv_all_commemt.setText("查看全部"+replySize+"条回复");
                break;

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the group row's subviews so findViewById runs only once per inflated row.
     */
    private class GroupHolder {

          private ImageView logo;
          private ImageView iv_praise;
          private TextView tv_name;
          private TextView tv_time;
          private TextView tv_praise_count;
          private TextView tv_content;
          private LinearLayout ll_praise;

        public GroupHolder(View view) {
            logo = view.findViewById(R.id.iv_portrait);
            iv_praise = view.findViewById(R.id.iv_praise);
            tv_name = view.findViewById(R.id.tv_parent_name);
            tv_time = view.findViewById(R.id.tv_discuss_time);
            tv_praise_count = view.findViewById(R.id.tv_praise_count);
            tv_content = view.findViewById(R.id.tv_content);
            ll_praise = view.findViewById(R.id.ll_praise);
        }
    }

    /**
     * Caches the child row's two preview lines and the see-all text, which is found by the id
     * tv_see_all.
     */
    private class ChildHolder {
          private TextView tv_discuss_1;
          private TextView tv_discuss_2;
          private TextView tv_all_commemt;

        public ChildHolder(View view) {
            tv_discuss_1 = view.findViewById(R.id.tv_discuss_1);
            tv_discuss_2 = view.findViewById(R.id.tv_discuss_2);
            tv_all_commemt = view.findViewById(R.id.tv_see_all);
        }
    }

    public void setOnContentClick(OnClickListener onContentClick) {
        this.onContentClick = onContentClick;
    }
    public void setOnThumbClick(OnClickListener onThumbClick) {
        this.onThumbClick = onThumbClick;
    }
    /**
     * Callback for taps on a group row. It receives the group position, which indexes into
     * getData().
     */
    public interface OnClickListener {
        void onClick(int position);
    }


    public interface onItemClickListener {
        void onItemClick(int position, List<ForumCommentListBean.DataBean.RowsBean> dataBeans);
    }
}
