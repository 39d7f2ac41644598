/*
 * Binds one comment row: the commenter's portrait, name, post date, text, upvote count and upvote
 * icon. Up to two replies follow as colored inline text, plus a see-all line when there are more.
 * Clicks on the content, praise and reply areas go to the adapter's child click listener rather
 * than being handled here. The reply block is hidden first and shown only once a non-empty reply
 * list is found.
 */
package com.peldavik.securityschool.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.NewsComment;

import java.util.List;

public class PictureWordsDetailCommentsAdapter extends BaseQuickAdapter<NewsComment.DataBean.FeedCommentsBean, BaseViewHolder> {
    public PictureWordsDetailCommentsAdapter() {
        super(R.layout.item_news_discuss);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsComment.DataBean.FeedCommentsBean commentsBean) {
        if (AndroidUtils.checkNull(commentsBean)) return;
        ImageView icon = helper.getView(R.id.iv_portrait);
        // Without a portrait URL the bundled default image is loaded, so a recycled row never
        // keeps the previous commenter's picture; both paths use a circle crop.
        if (!TextUtils.isEmpty(commentsBean.getPortrait())) {
            Glide.with(mContext).load(commentsBean.getPortrait()).apply(RequestOptions.circleCropTransform()).into(icon);
        } else {
            Glide.with(mContext).load(R.mipmap.img_jiazhang2).apply(RequestOptions.circleCropTransform()).into(icon);
        }
        // The post time is shown as month/day only, and the upvote count as a plain decimal
        // number.
        helper.setText(R.id.tv_parent_name, AndroidUtils.getText(commentsBean.getUserName()))
                .setText(R.id.tv_discuss_time, DateUtils.formatDate(commentsBean.getPostTime(), "MM/dd"))
                .setText(R.id.tv_content, AndroidUtils.getText(commentsBean.getContent()))
                .setText(R.id.tv_praise_count, String.valueOf(commentsBean.getUpvoteCount()))
                .addOnClickListener(R.id.tv_content)
                .addOnClickListener(R.id.ll_praise)
                .addOnClickListener(R.id.ll_repley);

        ImageView iv_praise = helper.getView(R.id.iv_praise);

        // The icon is chosen on every bind, so a recycled row shows this comment's own upvote
        // state.
        if (commentsBean.isUpvoted()) {
            iv_praise.setImageResource(R.mipmap.ic_praise_on);
        } else {
            iv_praise.setImageResource(R.mipmap.ic_info_thumb);
        }

        // setGone with false hides the reply block, which stays hidden when the reply list fails
        // the check below.
        helper.setGone(R.id.ll_repley, false);
        List<NewsComment.DataBean.FeedCommentsBean.RepliesBean> replist = commentsBean.getReplies();
        if (AndroidUtils.checkListNull(replist)) return;

        helper.setGone(R.id.ll_repley, true);
        TextView tv_discuss_1 = helper.getView(R.id.tv_discuss_1);
        TextView tv_discuss_2 = helper.getView(R.id.tv_discuss_2);
        TextView tv_all_commemt = helper.getView(R.id.tv_see_all);
        // All three reply lines are made visible here, and the switch on replySize trims them
        // after the texts are filled.
        tv_discuss_1.setVisibility(View.VISIBLE);
        tv_discuss_2.setVisibility(View.VISIBLE);
        tv_all_commemt.setVisibility(View.VISIBLE);
        int replySize = replist.size();
        // Only the first two replies are rendered, and i also stops at replySize, so a single
        // reply never reads index 1. A null reply is skipped, leaving that line's text unchanged.
        for (int i = 0; i < 2 && i < replySize; i++) {
            NewsComment.DataBean.FeedCommentsBean.RepliesBean repliesBean = replist.get(i);
            if (repliesBean != null) {
                String userName = repliesBean.getUserName();
                String fatherUserInfoName = repliesBean.getAtUserName();
                String content = repliesBean.getContent();

                SpannableString spannableString;
                // With a target name, the text is user, reply marker, target, full-width colon,
                // content. Spans color the user and the target dark and the marker grey. For user
                // ab and target cd, the spans are [0,2), [2,5) and [5,8), since indexOf returns
                // each separator's first match.
                if (!TextUtils.isEmpty(fatherUserInfoName)) {
                    String url = userName + " 回复 " + fatherUserInfoName + "：" + content + "";
                    spannableString = new SpannableString(url);
                    //第一部分  user
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222)),
                            url.indexOf(userName + " "), url.indexOf(" 回复 "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //第二部分 回复
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black999)),
                            url.indexOf(" 回复 "), url.indexOf(" " + fatherUserInfoName), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //第二部分  user
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222)),
                            url.indexOf(" " + fatherUserInfoName), url.indexOf("："), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Without a target, only the user name up to the colon is colored.
                    String url = userName + "：" + content + "";
                    spannableString = new SpannableString(url);
                    //第一部分  user
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222)),
                            url.indexOf(userName), url.indexOf("："), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (i == 0) {
                    tv_discuss_1.setText(spannableString);
                } else {
                    tv_discuss_2.setText(spannableString);
                }
            }

        }
        // With 5 replies, both lines and the see-all line showing 5 are visible; with 2, the
        // see-all line is hidden; with 1, the second line is hidden as well.
        switch (replySize) {
            case 0:
                tv_discuss_1.setVisibility(View.GONE);
                tv_discuss_2.setVisibility(View.GONE);
                tv_all_commemt.setVisibility(View.GONE);
                break;
            case 1:
                tv_discuss_1.setVisibility(View.VISIBLE);
                tv_discuss_2.setVisibility(View.GONE);
                tv_all_commemt.setVisibility(View.GONE);
                break;
            case 2:
                tv_discuss_1.setVisibility(View.VISIBLE);
                tv_discuss_2.setVisibility(View.VISIBLE);
                tv_all_commemt.setVisibility(View.GONE);
                break;
            default:
                tv_discuss_1.setVisibility(View.VISIBLE);
                tv_discuss_2.setVisibility(View.VISIBLE);
                tv_all_commemt.setVisibility(View.VISIBLE);
                tv_all_commemt.setText("查看全部" + replySize + "条回复");
                break;
        }
    }
}
