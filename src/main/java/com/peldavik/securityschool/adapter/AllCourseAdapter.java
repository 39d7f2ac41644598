/*
 * Binds a course grid row with a season tag, the course name and a play count. The season tag
 * takes one of two colour and background styles, and it is hidden when the course has no season.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CourseBean;

public class AllCourseAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {
    public AllCourseAdapter() {
        super(R.layout.item_course_all);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        // A null item leaves the row untouched.
        if(item != null) {
            if (!TextUtils.isEmpty(item.getSeason())) {
                // Only the exact season string "上册" gets the yellow text and background; any other
                // non-empty season falls to the green style.
                if (TextUtils.equals(item.getSeason(), "上册")) {
                    helper.setTextColor(R.id.tv_course_season, Color.parseColor("#FFA000"));
                    helper.setBackgroundRes(R.id.tv_course_season, R.drawable.class_yellow_bg);
                } else {
                    helper.setTextColor(R.id.tv_course_season, Color.parseColor("#49D1A3"));
                    helper.setBackgroundRes(R.id.tv_course_season, R.drawable.class_green_bg);
                }
                // Visibility is set on both branches because rows are recycled, so a hidden tag
                // must be shown again when a later item has a season.
                helper.setVisible(R.id.tv_course_season,true);
                helper.setText(R.id.tv_course_season, item.getSeason());
            } else {
                helper.setVisible(R.id.tv_course_season,false);
            }
            helper.setText(R.id.tv_title, item.getName());
            // The watch count is shown as-is with the "播放" suffix appended, with no number
            // formatting.
            helper.setText(R.id.tv_play_count, item.getWatch() + "播放");
        }
    }
}
