/*
 * Binds each reply under a comment: the replier's avatar, a month/day timestamp, the upvote state
 * and count, and one styled line of text. When the reply targets another user, the line reads
 * "name 回复 target：content" with both names bold and coloured. Otherwise it reads "name：content"
 * with only the name styled. Taps on the praise area and on the text are registered as child
 * clicks, so the owning screen handles liking and replying through the adapter's child-click
 * listener.
 */
package com.peldavik.securityschool.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.NewsComment;

public class CommentDetailsAdapter extends BaseQuickAdapter<NewsComment.DataBean.FeedCommentsBean.RepliesBean, BaseViewHolder> {


    public CommentDetailsAdapter() {
        super(R.layout.item_comment_details);
    }

    /**
     * Two separate span instances are kept because Android moves a span object to its new range
     * when the same instance is set twice on one Spannable. In the reply case each bold name
     * therefore needs its own instance.
     */
    StyleSpan styleSpan_BOLD = new StyleSpan(android.graphics.Typeface.BOLD);
    StyleSpan styleSpan_BOLD2 = new StyleSpan(android.graphics.Typeface.BOLD);

    @Override
    protected void convert(BaseViewHolder helper, NewsComment.DataBean.FeedCommentsBean.RepliesBean item) {
        ImageView ivPortrait = helper.getView(R.id.iv_head);
        // A missing portrait loads the default head image directly; otherwise the URL is
        // circle-cropped, with the same default used as placeholder and error image.
        if (TextUtils.isEmpty(item.getPortrait())) {
            Glide.with(mContext).load(R.mipmap.img_jiazhang2).into(ivPortrait);
        } else {
            Glide.with(mContext).load(item.getPortrait()).apply(RequestOptions.circleCropTransform()
                    .placeholder(R.mipmap.img_jiazhang2)
                    .error(R.mipmap.img_jiazhang2)).into(ivPortrait);
        }
        helper.setText(R.id.tv_time, DateUtils.formatDate(item.getTimestamp(), "MM/dd"));
        helper.setText(R.id.tv_praise_count, String.valueOf(item.getUpvoteCount()));
        //是否点赞
        if (item.isUpvoted()) {
            helper.setImageResource(R.id.iv_praise, R.mipmap.ic_praise_on);
            // A reply the user has upvoted never shows a count of zero: a count of 0 or less is
            // replaced by "1".
            if (item.getUpvoteCount() <= 0) {
                helper.setText(R.id.tv_praise_count, "1");
            }
        } else {
            helper.setImageResource(R.id.iv_praise, R.mipmap.ic_praise);
        }
        helper.addOnClickListener(R.id.ll_praise)
                .addOnClickListener(R.id.tv_content);

        String userName = item.getUserName();
        String fatherUserInfoName = item.getAtUserName();
        String content = item.getContent();
        SpannableString spannableString;
        if (!TextUtils.isEmpty(fatherUserInfoName)) {
            // For userName "Ann", target "Bob" and content "hi", url is "Ann 回复 Bob：hi". The first
            // name span is [0,3), which covers "Ann". The second is [6,10), which covers " Bob"
            // including its leading space.
            String url = userName + " 回复 " + fatherUserInfoName + "：" + content;
            spannableString = new SpannableString(url);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222)), url.indexOf(userName + " "), url.indexOf(" 回复 "),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(styleSpan_BOLD, url.indexOf(userName + " "), url.indexOf(" 回复 "),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222)), url.indexOf(" " + fatherUserInfoName), url.indexOf("："),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(styleSpan_BOLD2, url.indexOf(" " + fatherUserInfoName), url.indexOf("："),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            // Without a target only the replier's name, from index 0 up to the full-width colon,
            // is bolded and coloured.
            String url = userName + "：" + content;
            spannableString = new SpannableString(url);
            spannableString.setSpan(styleSpan_BOLD, url.indexOf(userName), url.indexOf("："), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222)), url.indexOf(userName), url.indexOf("："),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        helper.setText(R.id.tv_content, spannableString);
    }
}
