/*
 * Binds a category list entry whose look follows the item's checked flag: a selection indicator
 * and a white or grey background. Selection lives in the data, so the caller changes isChecked on
 * the items and refreshes the list.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CourseCategoryRsp;

public class CourseCategoryAdapter extends BaseQuickAdapter<CourseCategoryRsp.DataBean.RowsBean, BaseViewHolder> {
    public CourseCategoryAdapter() {
        super(R.layout.item_course_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryRsp.DataBean.RowsBean item) {
        if (item != null) {
            helper.setText(R.id.tv_category, item.getName());
            // The indicator visibility and the background are both taken from the same isChecked
            // value, so the two cannot disagree for a row.
            helper.setVisible(R.id.select_indicator, item.isChecked());
            if (item.isChecked()) {
                helper.setBackgroundColor(R.id.ll_course_category, Color.parseColor("#FFFFFF"));
            } else {
                helper.setBackgroundColor(R.id.ll_course_category, Color.parseColor("#F6F6F6"));
            }

        }
    }
}
