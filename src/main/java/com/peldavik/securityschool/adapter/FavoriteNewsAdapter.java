/*
 * Binds favourited news entries to a card layout with an edit-mode checkbox, title, optional
 * category and cover image. Depending on the item type, the card shows either a read count or a
 * video duration plus a play count.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.utils.HMFUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class FavoriteNewsAdapter extends BaseQuickAdapter<MultiNewsBean, BaseViewHolder> {

    public FavoriteNewsAdapter() {
        super(R.layout.item_favorite);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiNewsBean item) {
        // Entries without a news payload bind nothing.
        if(item != null && item.getNewsItem() != null){
            RoundedImageView mImageView = helper.getView(R.id.iv_cover);

            CheckBox cb = helper.getView(R.id.cb_select);
            // The checkbox's visibility and checked state are both set on every bind, so a
            // recycled card shows this item's edit and selection flags.
            cb.setVisibility(item.isEditState() ? View.VISIBLE : View.GONE);
            cb.setChecked(item.isCheckedState());

            helper.setText(R.id.tv_title, item.getNewsItem().getTitle());

            String category = item.getNewsItem().getType();

            if(TextUtils.isEmpty(category)){
                helper.getView(R.id.tv_category).setVisibility(View.GONE);
            }else{
                helper.setVisible(R.id.tv_category, true);
                helper.setText(R.id.tv_category, category);
            }
            // Expects a non-null image list. Only the first image is used as the cover, and the
            // default image is shown while loading, on error, or when the list is empty.
            if(item.getImages().isEmpty()){
                mImageView.setImageResource(R.mipmap.mo1);
            }else{
                Glide.with(mContext).load(item.getImages().get(0))
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.mipmap.mo1)
                                .error(R.mipmap.mo1))
                        .into(mImageView);
            }

            // Type 1 is an article: it hides the duration block and labels the count as reads.
            // Type 2 is a video: it shows the duration and labels the count as plays.
            if(item.getItemType() == 1){
                helper.setVisible(R.id.ll_duration,false);
                helper.setText(R.id.tv_browse_count,
                        HMFUtils.getFormatCount( item.getNewsItem().getDisplayCount())+"阅读");
            }else if(item.getItemType() == 2){
                helper.setVisible(R.id.ll_duration,true);
                // The cast applies to the duration before multiplying by 1000, so a duration of 95
                // reaches stringForTime as 95000.
                helper.setText(R.id.tv_duration, CommonUtil.stringForTime((int)item.getNewsItem().getDuration()*1000));
                helper.setText(R.id.tv_browse_count,
                        HMFUtils.getFormatCount( item.getNewsItem().getDisplayCount())+"播放");
            }
        }
    }
}
