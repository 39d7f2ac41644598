/*
 * Binds group rows into the item_group layout, showing each group's name, its member count
 * followed by "人", a join-or-chat button and a circular avatar. Whether the row's user already
 * belongs to the group (the member flag) sets both the button's label and its styling. The button
 * is registered as a child click, so the list's owner handles join or chat taps through the
 * adapter's child-click listener, not this class.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.GroupList;

public class GroupListAdapter extends BaseQuickAdapter<GroupList.DataBean.RowsBean, BaseViewHolder> {

    public GroupListAdapter() {
        super(R.layout.item_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupList.DataBean.RowsBean item) {
        helper.setText(R.id.tv_group_name, item.getGroupName())
                .setText(R.id.tv_count, item.getMemberCount() + "人")
                .setText(R.id.tv_group_join, item.isMemberFlag() ? "开始群聊吧" : "加入群聊")
                .addOnClickListener(R.id.tv_group_join);

        // Both branches set the text colour and the background, so a recycled row never keeps the
        // other state's styling; members get plain grey text and non-members get white text on
        // rong_bg.
        TextView tv_group_join = helper.getView(R.id.tv_group_join);
        if (!item.isMemberFlag()) {
            tv_group_join.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_group_join.setBackground(mContext.getResources().getDrawable(R.drawable.rong_bg));
        } else {
            // Clearing the background is needed because a recycled view may still carry rong_bg
            // from a non-member row.
            tv_group_join.setBackground(null);
            tv_group_join.setTextColor(Color.parseColor("#9C9C9C"));
        }
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the bundled tx
        // image; both paths apply the same circle crop.
        if (TextUtils.isEmpty(item.getPortrait())) {
            Glide.with(mContext)
                    .load(mContext.getResources().getDrawable(R.mipmap.tx))
                    .apply(RequestOptions.circleCropTransform())
                    .into((ImageView) helper.getView(R.id.iv_avatar));
        } else {
            Glide.with(mContext)
                    .load(item.getPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .into((ImageView) helper.getView(R.id.iv_avatar));

        }
    }
}
