/*
 * Lists the user's forum replies using two row layouts: view type 0 includes a picture and type 1
 * does not. Each row shows the reply text, author, reply time and avatar. The original post's
 * content appears below as styled text built by getText, greyer when that post is deleted. Only
 * type 0 rows load the post image into iv_manager.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MyForumCommentResponseBean;

import java.util.List;

public class MyCommentAdapter extends BaseMultiItemQuickAdapter<MyForumCommentResponseBean.DataBean.RowsBean, BaseViewHolder> {

    public MyCommentAdapter(List<MyForumCommentResponseBean.DataBean.RowsBean> data) {
        super(data);
        addItemType(0, R.layout.item_my_comment_message_has_picture);
        addItemType(1, R.layout.item_my_comment_message_no_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyForumCommentResponseBean.DataBean.RowsBean item) {
        String text = item.getReplyContent();
        helper.setText(R.id.tv_reply_content, text);
        TextView contentText = helper.getView(R.id.tv_content);
        TextView tv_isDelete = helper.getView(R.id.tv_isDelete);
        ImageView iv_portrait = helper.getView(R.id.iv_portrait);
        ImageView iv_manager = helper.getView(R.id.iv_manager);

        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_date, item.getReplyTime());
        // The deleted flag drives two things: the tv_isDelete marker here, and the lighter colour
        // applied to the original post text by getText below.
        if (item.isDeleted()) {
            tv_isDelete.setVisibility(View.VISIBLE);
        } else {
            tv_isDelete.setVisibility(View.GONE);
        }
        contentText.setText(getText(item.getPostContent(), item.isDeleted()));

        Glide.with(mContext)
                .load(item.getPortrait())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.img_jiazhang2)
                        .error(R.mipmap.img_jiazhang2))
                .into(iv_portrait);

        // The type-0 image is loaded straight from item.getImages(), so whatever that getter
        // returns is what Glide receives.
        if (helper.getItemViewType() == 0) {
            Glide.with(mContext)
                    .load(item.getImages())
                    .apply(RequestOptions.centerCropTransform()
                            .placeholder(R.mipmap.mo2)
                            .error(R.mipmap.mo2))
                    .into(iv_manager);
        }

    }

    /**
     * Prefixes the content with "原贴：", makes the prefix bold and colours the whole string, light
     * grey when deleted and darker grey otherwise. For content "hi", str is "原贴：hi" (length 5):
     * bold covers 0 to 3 and the colour covers 0 to 5.
     */
    private SpannableString getText(String content, boolean isDelete) {
        String preffix = "原贴：";
        String str = preffix + content;
        SpannableString spannableString = new SpannableString(str);
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpanBold, 0, preffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String s = isDelete ? "#ffc0c0c0" : "#ff666666";
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(s));
        // str always starts with the prefix, so indexOf returns 0 and the colour span runs over
        // the full text, prefix included.
        spannableString.setSpan(colorSpan, str.indexOf(preffix), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
