/*
 * Backs an ExpandableListView of forum comments: each group row is one comment, and each child row
 * is one of that comment's replies. The adapter keeps the list it is given and changes it in
 * place, so setCommentBeanList and addData both redraw through notifyDataSetChanged. Group and
 * child rows are recycled through holders kept in each view's tag. The last reply row of a comment
 * whose replies are not all loaded shows a link that calls the hosting ForumDetailActivity's
 * getAllComment with the group position and the comment id.
 */
package com.peldavik.securityschool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.activity.ForumDetailActivity;
import com.peldavik.securityschool.bean.ForumCommentListBean;

import java.util.List;

/**
 * Missing class of the first commit, written from its caller (ForumDetailActivity): the comments
 * of a forum post. Each group is one comment, each child one of its replies ("name：text", or
 * "name 回复 other：text" for a reply to a reply). While a comment's replies are not all loaded,
 * its last reply row offers "查看全部回复", which asks the screen for the rest.
 */
public class CommentExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's own list, not a copy, so rows appended by addData also appear in the caller's
     * list.
     */
    private List<ForumCommentListBean.DataBean.RowsBean> commentBeanList;

    public CommentExpandAdapter(Context context, List<ForumCommentListBean.DataBean.RowsBean> commentBeanList) {
        this.context = context;
        this.commentBeanList = commentBeanList;
    }

    /**
     * Swaps in a new list reference; later addData calls append to this new list.
     */
    public void setCommentBeanList(List<ForumCommentListBean.DataBean.RowsBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
        notifyDataSetChanged();
    }

    public void addData(List<ForumCommentListBean.DataBean.RowsBean> commentBeanList) {
        // Appends a further page after the existing comments, so group positions already shown do
        // not change.
        this.commentBeanList.addAll(commentBeanList);
        notifyDataSetChanged();
    }

    public List<ForumCommentListBean.DataBean.RowsBean> getData() {
        return commentBeanList;
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ForumCommentListBean.DataBean.RowsBean.RepliesBean> replies = commentBeanList.get(groupPosition).getReplies();
        // A null reply list counts as no children, so that comment shows with no reply rows.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only reached for positions below getChildrenCount, which guarantees replies is non-null
        // here.
        return commentBeanList.get(groupPosition).getReplies().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId packs the group id and the child id into a single long, so child ids
        // stay distinct across groups.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup viewGroup) {
        GroupHolder groupHolder;
        // A new row is inflated only when nothing is recycled; otherwise the holder stored in the
        // tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_comment_group, viewGroup, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        ForumCommentListBean.DataBean.RowsBean comment = commentBeanList.get(groupPosition);
        // An empty or null portrait falls back to the app's default image, and both paths are
        // circle-cropped. Loading on every bind replaces the image left by a recycled row.
        if (!TextUtils.isEmpty(comment.getPortrait())) {
            Glide.with(context).load(comment.getPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .into(groupHolder.logo);
        } else {
            Glide.with(context).load(R.mipmap.img_jiazhang2)
                    .apply(RequestOptions.circleCropTransform())
                    .into(groupHolder.logo);
        }
        groupHolder.tv_name.setText(comment.getUserName());
        groupHolder.tv_time.setText(comment.getCreateTime());
        groupHolder.tv_content.setText(comment.getContent());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_comment_child, viewGroup, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        final ForumCommentListBean.DataBean.RowsBean comment = commentBeanList.get(groupPosition);
        ForumCommentListBean.DataBean.RowsBean.RepliesBean reply = comment.getReplies().get(childPosition);
        // Example: "A" answering "B" with "hi" shows "A 回复 B：hi"; with no parent name it shows
        // "A：hi".
        if (TextUtils.isEmpty(reply.getParentUserName())) {
            childHolder.tv_reply.setText(reply.getUserName() + "：" + reply.getContent());
        } else {
            childHolder.tv_reply.setText(reply.getUserName() + " 回复 " + reply.getParentUserName() + "：" + reply.getContent());
        }
        // Only the last reply row of a comment with incomplete replies shows the link. A comment
        // with no replies has no child rows, so it never shows the link.
        if (isLastChild && !comment.isGetAllComment()) {
            childHolder.tv_all_reply.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so that a recycled row uses the current
            // group. The context must be a ForumDetailActivity, or the cast in the click handler
            // throws.
            childHolder.tv_all_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ForumDetailActivity) context).getAllComment(groupPosition, comment.getId());
                }
            });
        } else {
            // Hiding is needed because a recycled row may still have the link visible from its
            // previous comment.
            childHolder.tv_all_reply.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the four views of a comment row, looked up once when the row is inflated.
     */
    private class GroupHolder {
        private ImageView logo;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;

        public GroupHolder(View view) {
            logo = view.findViewById(R.id.iv_comment_portrait);
            tv_name = view.findViewById(R.id.tv_comment_name);
            tv_time = view.findViewById(R.id.tv_comment_time);
            tv_content = view.findViewById(R.id.tv_comment_content);
        }
    }

    /**
     * Holds the reply text and the "查看全部回复" link of a reply row.
     */
    private class ChildHolder {
        private TextView tv_reply;
        private TextView tv_all_reply;

        public ChildHolder(View view) {
            tv_reply = view.findViewById(R.id.tv_reply);
            tv_all_reply = view.findViewById(R.id.tv_all_reply);
        }
    }
}
