/*
 * Binds a RecyclerView list that mixes poster rows and news rows, each row's layout picked from
 * its item type as registered in the constructor. Full binds go through convert, which fills
 * either the poster's title, tag and cover or the news title, tag, hot marker, read count and
 * photos. Partial binds carrying the display-count payload skip convert and only rewrite the read
 * count from the adapter's data. Glide loads every image with center crop and the same placeholder
 * and error drawable.
 */
package com.peldavik.securityschool.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.fragment.PictureWordsFragment;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.securityschool.utils.HMFUtils;

import java.util.List;

/**
 * Mixes a poster row (type 3) with news rows (types Constants.ITEM_NEWS_PHOTO_0, _1 and _3). Each
 * item's type picks its layout and how convert binds it.
 */
public class PictureWordsAdapter extends BaseMultiItemQuickAdapter<MultiNewsBean, PictureWordsAdapter.NewsViewHolder> {


    public PictureWordsAdapter(List<MultiNewsBean> data) {
        super(data);
        // Types ITEM_NEWS_PHOTO_0, _1 and _3 map to item_news_photo_0, _1 and _3. Only _1 and _3
        // load images in convert.
        addItemType(3, R.layout.item_picture_words_poster);
        addItemType(Constants.ITEM_NEWS_PHOTO_0, R.layout.item_news_photo_0);
        addItemType(Constants.ITEM_NEWS_PHOTO_1, R.layout.item_news_photo_1);
        addItemType(Constants.ITEM_NEWS_PHOTO_3, R.layout.item_news_photo_3);
    }


    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, which the base class routes to convert; a
        // non-empty list is a partial update that leaves every other view of the row as it was.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                // Every payload is cast to Integer, so only Integer payloads may be sent.
                // UPDATE_DISPLAY_COUNT refreshes the read count alone; other values do nothing.
                if ((Integer)payloads.get(i) == PictureWordsFragment.UPDATE_DISPLAY_COUNT) {
                    holder.updateDisplayCount();
                }
            }
        }
    }

    @Override
    protected void convert(NewsViewHolder helper, MultiNewsBean item) {
        List<String> imgs = item.getImages();
        // Type 3 is the poster row; every other type is a news row bound through getNewsItem, so
        // news items need a non-null news item.
        if (helper.getItemViewType() == 3) {
            // The close button's click goes to the adapter's child click listener, so the owner of
            // the adapter handles it by position.
            helper.setText(R.id.tv_poster_title, item.getAdTitle())
                    .setText(R.id.tv_poster_tag, item.getAdAuthor())
                    .addOnClickListener(R.id.iv_ad_close);
            ImageView ivCover = helper.getView(R.id.tv_poster_img);
            // A null cover URL starts no load and leaves the image view unchanged.
            if (item.getAdCoverUrl() != null) {
                Glide.with(mContext).load(item.getAdCoverUrl())
                        .apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.mo2).error(R.mipmap.mo2))
                        .into(ivCover);
            }
        } else {
            helper.setText(R.id.tv_title, item.getNewsItem().getTitle())
                    .setText(R.id.tv_tag, item.getNewsItem().getType())
                    .setText(R.id.tv_read_number, HMFUtils.getFormatCount(item.getNewsItem().getDisplayCount()));
            TextView tvTop = helper.getView(R.id.tv_hot);
            TextView tvTag = helper.getView(R.id.tv_tag);
            // Both visibilities are set, one per branch, because row views are recycled and would
            // otherwise keep the previous item's state.
            if (item.getNewsItem().isTop()) {
                tvTop.setVisibility(View.VISIBLE);
            } else {
                tvTop.setVisibility(View.GONE);
            }
            // A null or empty type hides the tag, so no blank label takes up space in the row.
            if (TextUtils.isEmpty(item.getNewsItem().getType())) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
            }
            // Images load only for types ITEM_NEWS_PHOTO_1 and _3, and only when the list is
            // non-empty. Type ITEM_NEWS_PHOTO_0 never loads a photo.
            if (!AndroidUtils.isEmpty(imgs)) {
                if (helper.getItemViewType() == Constants.ITEM_NEWS_PHOTO_1) {
                    ImageView ivPhotoSingle = helper.getView(R.id.iv_photo);
                    Glide.with(mContext).load(imgs.get(0))
                            .apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.mo2).error(R.mipmap.mo2))
                            .into(ivPhotoSingle);
                } else if (helper.getItemViewType() == Constants.ITEM_NEWS_PHOTO_3) {
                    ImageView ivPhoto1 = helper.getView(R.id.iv_photo_1);
                    ImageView ivPhoto2 = helper.getView(R.id.iv_photo_2);
                    ImageView ivPhoto3 = helper.getView(R.id.iv_photo_3);
                    ImageView[] imageViews = new ImageView[]{ivPhoto1, ivPhoto2, ivPhoto3};
                    // Each of the three slots reads the URL at its own index; an empty URL makes
                    // that slot INVISIBLE rather than GONE, so the slot still takes its space in
                    // the row.
                    for (int i = 0; i < imageViews.length; i++) {
                        if (TextUtils.isEmpty(imgs.get(i))) {
                            imageViews[i].setVisibility(View.INVISIBLE);
                        } else {
                            imageViews[i].setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(imgs.get(i))
                                    .apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.mo2).error(R.mipmap.mo2))
                                    .into(imageViews[i]);
                        }
                    }
                }
            }
        }


    }

    /**
     * Declared as an inner class so updateDisplayCount can read the enclosing adapter's data list.
     */
    public class NewsViewHolder extends BaseViewHolder {
        public NewsViewHolder(View view) {
            super(view);
        }

        /**
         * Reads the count from the adapter data at the layout position. The bean must be updated
         * before notifying with payload PictureWordsFragment.UPDATE_DISPLAY_COUNT.
         */
        private void updateDisplayCount() {
            TextView readCount = getView(R.id.tv_read_number);
            readCount.setText(HMFUtils.getFormatCount(getData().get(getLayoutPosition()).getNewsItem().getDisplayCount()));
        }
    }

}
