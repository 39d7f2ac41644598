/*
 * Binds a course card with a cover image, an optional season tag, a subject, a name and a play
 * count. A cover path without "http" is rewritten in place to a fixed server prefix before Glide
 * loads it.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CourseBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class CourseAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {
    public CourseAdapter() {
        super(R.layout.item_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        // A null item leaves the card unbound.
        if (item != null) {
            RoundedImageView ivCover = helper.getView(R.id.iv_cover);
            // An empty cover uses the local default image and skips Glide altogether.
            if (TextUtils.isEmpty(item.getCover())) {
                ivCover.setImageResource(R.mipmap.course_item_default);
            } else {
                // relative cover paths are resolved against the file server
                if (!item.getCover().contains("http")) {
                    // The prefixed path is written back into the bean. A later rebind of the same
                    // item then finds "http" and does not prefix it a second time.
                    item.setCover("https://app.example/appres/" + item.getCover());
                }
                Glide.with(mContext).load(item.getCover()).apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.course_item_default)
                        .error(R.mipmap.course_item_default)).into(ivCover);
            }

            // Visibility is reset on both branches so a recycled card does not keep a season tag
            // from an earlier course.
            if (!TextUtils.isEmpty(item.getSeason())) {
                helper.setVisible(R.id.tv_course_season,true);
                helper.setText(R.id.tv_course_season, item.getSeason());
            } else {
                helper.setVisible(R.id.tv_course_season,false);
            }
            helper.setText(R.id.tv_course_subject, item.getSubject());
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_play_count, item.getWatch() + "播放");
        }
    }
}
