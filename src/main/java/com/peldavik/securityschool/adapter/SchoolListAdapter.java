/*
 * Lists schools and marks the row at the position given to the constructor with a visible icon and
 * the theme color on its name.
 */
package com.peldavik.securityschool.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.SchoolInfo;

public class SchoolListAdapter extends BaseQuickAdapter<SchoolInfo.DataBean, BaseViewHolder> {
    private int checkedPosition = 0;

    public SchoolListAdapter(int position) {
        super(R.layout.item_school);
        checkedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolInfo.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv_ban);
        // The icon is hidden first on every bind, so a recycled row shows it only when its adapter
        // position equals checkedPosition.
        imageView.setVisibility(View.GONE);
        helper.setText(R.id.tv_name, item.getSchoolName());
        if (helper.getAdapterPosition() == checkedPosition) {
            imageView.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.theme_yellow));
        }
    }
}
