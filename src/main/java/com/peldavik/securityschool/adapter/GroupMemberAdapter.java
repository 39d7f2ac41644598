/*
 * Binds searched social members into the item_choose_members layout with name, relation text, a
 * role badge and an avatar. Name and relation pass through AndroidUtils.getText before display.
 * The badge is picked from the first character of the member's Rongcloud id, and the avatar falls
 * back to a bundled portrait when none is given.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.SearchSocialMemberBean;

public class GroupMemberAdapter extends BaseQuickAdapter<SearchSocialMemberBean.DataBean, BaseViewHolder> {

    public GroupMemberAdapter() {
        super(R.layout.item_choose_members);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchSocialMemberBean.DataBean item) {
        helper.setText(R.id.tv_member_name, AndroidUtils.getText(item.getName()));
        helper.setText(R.id.tv_room_name, AndroidUtils.getText(item.getRelation()));
        ImageView img_role = (ImageView) helper.getView(R.id.iv_member_role);

        // The non-empty check runs first so that substring(0, 1) always has at least one character
        // to take.
        if (!AndroidUtils.isEmpty(item.getRongcloudId())) {
            // The only test is the id's leading character: "O" selects bq_jaishi and any other
            // first character selects bq_jiazhang, so an id such as "O123" gets the first badge
            // and "P123" the second.
            if ("O".equals(item.getRongcloudId().substring(0, 1))) {
                img_role.setImageResource(R.mipmap.bq_jaishi);
            } else {
                img_role.setImageResource(R.mipmap.bq_jiazhang);
            }

        }
        // Only a remote portrait is circle-cropped; the fallback ic_info_portrait is loaded as is.
        if (!TextUtils.isEmpty(item.getPortrait())) {
            Glide.with(mContext).load(item.getPortrait()).apply(RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_manager));
        } else {
            Glide.with(mContext).load(R.mipmap.ic_info_portrait).into((ImageView) helper.getView(R.id.iv_manager));
        }

    }
}
