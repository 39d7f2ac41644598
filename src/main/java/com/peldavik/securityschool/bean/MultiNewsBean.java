/*
 * Wraps one row of a mixed news feed, which is either a news item from the feed response or an
 * advertisement with its own title, author, cover, video and jump urls, depending on which
 * constructor runs. getItemType exposes the stored type for a multi-item list adapter. getImages
 * lazily derives the image list from the news item's comma-separated thumbnails and caches it.
 * Edit and checked flags hold per-row selection state. The class is Serializable, so instances can
 * be passed through Java serialization.
 */
package com.peldavik.securityschool.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiNewsBean implements MultiItemEntity, Serializable {

    /**
     * Unlike the other fields, newsItem, adId and adCoverUrl are package-private, so classes in
     * this package can read them directly.
     */
    FeedListRsp.DataBean.RowsBean newsItem;
    private List<String> images;
    private boolean isEditState;
    private boolean isCheckedState;
    long adId;
    private String adTitle, adAuthor, adVideoUrl, adJumpUrl;
    String adCoverUrl;
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public MultiNewsBean(int itemType, FeedListRsp.DataBean.RowsBean newsItem) {
        this.itemType = itemType;
        this.newsItem = newsItem;
    }

    /**
     * Ad constructor: newsItem stays null, so getImages returns an empty list unless setImages is
     * called.
     */
    public MultiNewsBean(int itemType, long id, String adTitle, String adAuthor, String adCoverUrl, String adVideoUrl, String adJumpUrl) {
        this.itemType = itemType;
        this.adId = id;
        this.adTitle = adTitle;
        this.adAuthor = adAuthor;
        this.adCoverUrl = adCoverUrl;
        this.adVideoUrl = adVideoUrl;
        this.adJumpUrl = adJumpUrl;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public FeedListRsp.DataBean.RowsBean getNewsItem() {
        return newsItem;
    }

    public void setNewsItem(FeedListRsp.DataBean.RowsBean newsItem) {
        this.newsItem = newsItem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdAuthor() {
        return adAuthor;
    }

    public void setAdAuthor(String adAuthor) {
        this.adAuthor = adAuthor;
    }

    public String getAdCoverUrl() {
        return adCoverUrl;
    }

    public void setAdCoverUrl(String adCoverUrl) {
        this.adCoverUrl = adCoverUrl;
    }

    public String getAdJumpUrl() {
        return adJumpUrl;
    }

    public void setAdJumpUrl(String adJumpUrl) {
        this.adJumpUrl = adJumpUrl;
    }

    /**
     * Prefers an explicitly set or cached list; otherwise it splits the thumbnails string on
     * commas and caches the result, so "a.jpg,b.jpg" gives [a.jpg, b.jpg]. With no news item or
     * empty thumbnails it returns a fresh empty list that is not cached, so edits to that list are
     * lost.
     */
    public List<String> getImages() {
        if (this.images != null) {
            return this.images;
        } else if (newsItem != null && !TextUtils.isEmpty(newsItem.getThumbnails())) {
            String[] arrs = newsItem.getThumbnails().split(",");
            this.images = new ArrayList<>(Arrays.asList(arrs));
            return this.images;
        }
        return new ArrayList<>();
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isEditState() {
        return isEditState;
    }

    public void setEditState(boolean editState) {
        isEditState = editState;
    }

    public boolean isCheckedState() {
        return isCheckedState;
    }

    public void setCheckedState(boolean checkedState) {
        isCheckedState = checkedState;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }
}
