package com.peldavik.securityschool.utils;

import com.peldavik.securityschool.bean.ForumAdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Missing class of the first commit, written from its callers: keeps the ads of the forum, news
 * and video lists (updateForumAd, from the Me page's getForumAd) and picks the next one to show
 * for a list (getShowForumAd). An ad the user closed (setCloseTime) is not shown for a day.
 */
public class ForumAdManager {

    private static final long CLOSED_FOR = 24 * 60 * 60 * 1000L;

    private List<ForumAdBean.ForumAdItem> mAds = new ArrayList<>();
    private final Map<Long, Long> mCloseTimes = new HashMap<>();

    private ForumAdManager() {
    }

    private static class SingletonHolder {
        private static final ForumAdManager INSTANCE = new ForumAdManager();
    }

    public static ForumAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void updateForumAd(ForumAdBean bean) {
        mAds = bean.getData() == null ? new ArrayList<ForumAdBean.ForumAdItem>() : new ArrayList<>(bean.getData());
    }

    /**
     * The ad of the given list type ("FORUM", "NEWS", "VIDEO") that follows the last shown one
     * (lastId, -1 for none), so the lists rotate through their ads; null when there is none.
     */
    public synchronized ForumAdBean.ForumAdItem getShowForumAd(long lastId, String type) {
        List<ForumAdBean.ForumAdItem> shown = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (ForumAdBean.ForumAdItem item : mAds) {
            Long closed = mCloseTimes.get(item.getId());
            if (type.equals(item.getType()) && (closed == null || now - closed >= CLOSED_FOR)
                    && item.getImageList() != null && !item.getImageList().isEmpty()) {
                shown.add(item);
            }
        }
        if (shown.isEmpty()) {
            return null;
        }
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getId() == lastId) {
                return shown.get((i + 1) % shown.size());
            }
        }
        return shown.get(0);
    }

    public synchronized void setCloseTime(long adId) {
        mCloseTimes.put(adId, System.currentTimeMillis());
    }
}
