/*
 * Lists the user's own forum posts using two row layouts: view type 0 includes a picture and type
 * 1 does not. Every row shows the post time and content, and empty content is shown as 空帖子. Type 0
 * rows also load the first image and show how many images the post has, using the picture_count
 * string resource.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ForumBean;

import java.util.List;

public class MyForumAdapter extends BaseMultiItemQuickAdapter<ForumBean.DataBean.RowsBeanX, BaseViewHolder> {


    public MyForumAdapter(List<ForumBean.DataBean.RowsBeanX> data) {
        super(data);
        addItemType(0, R.layout.item_my_forum_message_has_picture);
        addItemType(1, R.layout.item_my_forum_message_no_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumBean.DataBean.RowsBeanX item) {
        helper.setText(R.id.tv_date, item.getPostTime())
                .setText(R.id.tv_content, TextUtils.isEmpty(item.getContent()) ? "空帖子" : item.getContent());

        ImageView iv_manager = helper.getView(R.id.iv_manager);
        // Type 0 rows call get(0) and size() on the image list, so such items need a non-empty
        // list.
        if (helper.getItemViewType() == 0) {
            Glide.with(mContext)
                    .load(item.getImages().get(0))
                    .apply(RequestOptions.centerCropTransform()
                            .placeholder(R.mipmap.mo2)
                            .error(R.mipmap.mo2))
                    .into(iv_manager);

            TextView numText = helper.getView(R.id.tv_pic_num);
            // picture_count is used as a String.format pattern, with the image count as its only
            // argument.
            numText.setText(String.format(mContext.getResources().getString(R.string.picture_count), item.getImages().size()));
        }
    }
}
