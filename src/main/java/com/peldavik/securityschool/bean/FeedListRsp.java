/*
 * Maps one page of news articles or videos: data wraps rows, and each row carries the item's
 * title, text, thumbnails, video, counters and flags. Rows are Serializable so a single item can
 * be put into a Bundle, while the whole response is turned to and from JSON for caching. Because
 * rows are Serializable, any field added to a row must be Serializable too.
 */
package com.peldavik.securityschool.bean;

import com.peldavik.securityschool.http.IHttpRsp;

import java.io.Serializable;
import java.util.List;

/**
 * Page of news or video feed items; cached as JSON with Gson.
 */
public class FeedListRsp implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the response has no data object; the cached JSON round-trips the same null.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    /**
     * One page of feed items.
     */
    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One news article or video. thumbnails holds image addresses separated by commas; duration
         * is in seconds. Serializable, as it travels in a Bundle.
         */
        public static class RowsBean implements Serializable {

            private long id;
            private String title;
            private String type;
            private String descr;
            private String content;
            private String cateUrl;
            /**
             * Split on commas to get the addresses, e.g. "a.jpg,b.jpg" gives two images; imgCount
             * is a separate field and is not derived from this string.
             */
            private String thumbnails;
            private int imgCount;
            private String videoUrl;
            /**
             * A double of seconds, e.g. 125.0 for two minutes and five seconds.
             */
            private double duration;
            /**
             * setDisplayCount changes only this in-memory copy.
             */
            private int displayCount;
            /**
             * Defaults to false when the response omits it.
             */
            private boolean top;
            private String shareUrl;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getDescr() {
                return descr;
            }

            public String getContent() {
                return content;
            }

            public String getCateUrl() {
                return cateUrl;
            }

            public String getThumbnails() {
                return thumbnails;
            }

            public int getImgCount() {
                return imgCount;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public double getDuration() {
                return duration;
            }

            public int getDisplayCount() {
                return displayCount;
            }

            public void setDisplayCount(int displayCount) {
                this.displayCount = displayCount;
            }

            public boolean isTop() {
                return top;
            }

            public String getShareUrl() {
                return shareUrl;
            }
        }
    }
}
