/*
 * Binds CourseBean items into the item_lesson layout, showing a cover image, the course name and a
 * formatted play count. Relative cover paths are turned into full URLs on the item itself before
 * Glide loads them. An empty cover uses the bundled default image directly, and that same image is
 * Glide's placeholder and error image.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.utils.HMFUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 课程
 * */

public class LessonAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    public LessonAdapter() {
        super(R.layout.item_lesson);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        // A null item leaves the row's views as they were.
        if (item != null) {
            RoundedImageView ivCover = helper.getView(R.id.iv_cover);
            if (TextUtils.isEmpty(item.getCover())) {
                ivCover.setImageResource(R.mipmap.course_item_default);
            } else {
                // A cover without "http" is prefixed with the fixed file-server base and written
                // back through setCover. Later binds of the same item then see a full URL and do
                // not add the prefix twice.
                if (!item.getCover().contains("http")) {
                    item.setCover("https://app.school-host.example/files/" + item.getCover());
                }
                Glide.with(mContext)
                        .load(item.getCover())
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.mipmap.course_item_default)
                                .error(R.mipmap.course_item_default))
                        .into(ivCover);
            }
            helper.setText(R.id.tv_title, item.getName());
            // The raw watch count goes through HMFUtils.getFormatCount, and "播放" is appended.
            helper.setText(R.id.tv_play_count, HMFUtils.getFormatCount(item.getWatch()) + "播放");
        }
    }

}
