/*
 * Carries one forum entry for a list that mixes several row kinds, and getItemType returns the
 * stored itemType so a MultiItemEntity-based adapter can pick a layout per row. Two constructors
 * fill different subsets of fields: the long one builds a full post with counts, flags, author and
 * first-image size, and the short one builds an entry with only content, author, images and a url.
 * Every other field is reached through plain getters and setters that hold no logic, so callers
 * share and mutate one instance.
 */
package com.peldavik.securityschool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MulitiForumBean implements MultiItemEntity {
    private long collectCount;
    private boolean collectFlag;
    private long commentCount;
    /**
     * Reuses the comments type nested in ForumBean's response model rather than a type of its own.
     */
    private ForumBean.DataBean.RowsBeanX.CommentsBean comments;
    private String content;
    private String id;
    private boolean deleted;
    private String portrait;
    private String postTime;
    private long thumbUpCount;
    private boolean thumbUpFlag;
    private long userId;
    private String userName;
    private List<String> images;
    /**
     * Selects the row layout; it is set by either constructor or setItemType and returned
     * unchanged by getItemType.
     */
    private int itemType;
    /**
     * Set only through the long constructor or setTopped, so the short constructor leaves it
     * false.
     */
    private boolean topped;//置顶
    private String userType;
    /**
     * The first image's height and width are kept as strings exactly as passed in, so any caller
     * sizing a view has to parse them itself and handle null.
     */
    private String firstImageHeight;
    private String firstImageWidth;
    private String url;

    /**
     * Fills every field except url, which stays null; the images list and comments object are
     * stored by reference, so the caller's later changes to them show through this bean.
     */
    public MulitiForumBean(long collectCount, boolean collectFlag, long commentCount,
                           ForumBean.DataBean.RowsBeanX.CommentsBean comments,
                           String content, String id, boolean deleted, String portrait,
                           String postTime, long thumbUpCount, boolean thumbUpFlag,
                           long userId, String userName, List<String> images, int itemType,
                           boolean topped, String userType,String firstImageHeight,String firstImageWidth) {
        this.collectCount = collectCount;
        this.collectFlag = collectFlag;
        this.commentCount = commentCount;
        this.comments = comments;
        this.content = content;
        this.id = id;
        this.deleted = deleted;
        this.portrait = portrait;
        this.postTime = postTime;
        this.thumbUpCount = thumbUpCount;
        this.thumbUpFlag = thumbUpFlag;
        this.userId = userId;
        this.userName = userName;
        this.images = images;
        this.itemType = itemType;
        this.topped = topped;
        this.userType = userType;
        this.firstImageHeight = firstImageHeight;
        this.firstImageWidth = firstImageWidth;
    }
    /**
     * Fills only content, author, images, item type and url. Here id, postTime, userType and
     * comments stay null, the counts stay 0, and collectFlag, thumbUpFlag, deleted and topped stay
     * false, so code reading those fields for this kind of entry sees defaults.
     */
    public MulitiForumBean(String content, String portrait,
                           long userId, String userName, List<String> images, int itemType,String url) {
        this.content = content;
        this.portrait = portrait;
        this.userId = userId;
        this.userName = userName;
        this.images = images;
        this.itemType = itemType;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public ForumBean.DataBean.RowsBeanX.CommentsBean getComments() {
        return comments;
    }

    public void setComments(ForumBean.DataBean.RowsBeanX.CommentsBean comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public long getThumbUpCount() {
        return thumbUpCount;
    }

    public void setThumbUpCount(long thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public boolean isThumbUpFlag() {
        return thumbUpFlag;
    }

    public void setThumbUpFlag(boolean thumbUpFlag) {
        this.thumbUpFlag = thumbUpFlag;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored list itself, possibly null, not a copy, so edits by the caller change
     * this bean's images.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    /**
     * This is the value the MultiItemEntity contract hands to the list adapter to choose a row
     * layout; it is whatever was last set, with no validation.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isTopped() {
        return topped;
    }

    public void setTopped(boolean topped) {
        this.topped = topped;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFirstImageHeight() {
        return firstImageHeight;
    }

    public void setFirstImageHeight(String firstImageHeight) {
        this.firstImageHeight = firstImageHeight;
    }

    public String getFirstImageWidth() {
        return firstImageWidth;
    }

    public void setFirstImageWidth(String firstImageWidth) {
        this.firstImageWidth = firstImageWidth;
    }
}
