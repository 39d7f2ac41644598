/*
 * Binds a school notice row: the poster's role, the title, the creation time and the description,
 * plus a fixed circle-cropped notice icon as the avatar.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.NoticesBean;

public class CommunityAdapter extends BaseQuickAdapter<NoticesBean.DataBean.RowsBean, BaseViewHolder> {
    public CommunityAdapter() {
        super(R.layout.item_community_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticesBean.DataBean.RowsBean item) {
        // An empty role falls back to the fixed label "校方管理员". The time and description are shown
        // exactly as the server supplied them.
        helper.setText(R.id.tv_manager, TextUtils.isEmpty(item.getRole()) ? "校方管理员" : item.getRole())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_date, item.getCreateTime())
                .setText(R.id.tv_content, item.getDescription());

        ImageView ivAvator = helper.getView(R.id.iv_manager);
        // The avatar never depends on the item; every row loads the same notice drawable and crops
        // it to a circle.
        Glide.with(mContext).load(mContext.getResources().getDrawable(R.mipmap.ic_notice)).apply(RequestOptions.circleCropTransform()).into(ivAvator);
    }
}
