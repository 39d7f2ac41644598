/*
 * Maps the advertisements placed inside the forum, news and video lists. Each ad carries what a
 * list row needs: its title, text, author name and portrait, image list, and link or video
 * address, plus a type that tells which list it belongs to.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Advertisements placed in the forum, news and video lists.
 */
public class ForumAdBean implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the response omits data; ads for every list arrive in this one list and are told
     * apart only by type.
     */
    private List<ForumAdItem> data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public List<ForumAdItem> getData() {
        return data;
    }

    /**
     * One advertisement shown as a list row, with its title, author, images and link.
     */
    public static class ForumAdItem {

        private long id;
        private String title;
        private String content;
        private String nickName;
        private String portrait;
        /**
         * Null or empty when the ad has no images; nothing here limits how many it holds.
         */
        private List<String> imageList;
        /**
         * Both linkUrl and videoUrl may be filled; nothing here chooses between them.
         */
        private String linkUrl;
        private String videoUrl;
        /** The list the ad is placed in: FORUM, NEWS or VIDEO. */
        private String type;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getType() {
            return type;
        }
    }
}
