/*
 * Lists the user's collected forum posts using two row layouts. View type 0 is the layout with a
 * picture and type 1 is the one without, both registered in the constructor. convert fills the
 * author, date, content and deleted marker for every row and loads the first post image only for
 * type 0. The delete button is registered as a child click for the owner to handle.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MyForumCollectionResponseBean;

import java.util.List;

public class MyCollectionAdapter extends BaseMultiItemQuickAdapter<MyForumCollectionResponseBean.DataBean.RowsBeanX, BaseViewHolder> {

    public MyCollectionAdapter(List<MyForumCollectionResponseBean.DataBean.RowsBeanX> data) {
        super(data);
        addItemType(0, R.layout.item_my_collection_message_has_picture);
        addItemType(1, R.layout.item_my_collection_message_no_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyForumCollectionResponseBean.DataBean.RowsBeanX item) {
        TextView contentText = helper.getView(R.id.tv_content);
        TextView tv_isDelete = helper.getView(R.id.tv_isDelete);
        ImageView iv_portrait = helper.getView(R.id.iv_portrait);
        ImageView iv_manager = helper.getView(R.id.iv_manager);

        // Empty or null content is shown as 空帖子 rather than a blank row.
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_date, item.getPostTime())
                .addOnClickListener(R.id.tv_delete)
                .setText(R.id.tv_content, TextUtils.isEmpty(item.getContent()) ? "空帖子" : item.getContent());

        // Deleted posts show the tv_isDelete marker and grey the content. Both branches reset
        // visibility and colour so recycled rows match their own item.
        if (item.isDeleted()) {
            tv_isDelete.setVisibility(View.VISIBLE);
            contentText.setTextColor(Color.parseColor("#ffbebebe"));
        } else {
            tv_isDelete.setVisibility(View.GONE);
            contentText.setTextColor(Color.parseColor("#ff222222"));
        }
        Glide.with(mContext)
                .load(item.getPortrait())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.img_jiazhang2)
                        .error(R.mipmap.img_jiazhang2))
                .into(iv_portrait);

        // Only type 0 rows load a picture, and they read images().get(0), so an item whose type is
        // 0 needs at least one image in its list.
        if (helper.getItemViewType() == 0) {
            Glide.with(mContext)
                    .load(item.getImages().get(0))
                    .apply(RequestOptions.centerCropTransform()
                            .placeholder(R.mipmap.mo2)
                            .error(R.mipmap.mo2))
                    .into(iv_manager);
        }
    }
}
