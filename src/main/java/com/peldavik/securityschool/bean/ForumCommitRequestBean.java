/*
 * Carries the data for a new post: content, school and user ids, an image list, and the width and
 * height of the first image as strings.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class ForumCommitRequestBean {
    String content;
    long schoolId;
    long userId;
    List<String> images;

    /**
     * Only the first image's size is carried, and it is held as text rather than as numbers.
     */
    String firstImageWidth;
    String firstImageHeight;

    public ForumCommitRequestBean(String content, long schoolId, long userId, List<String> images, String firstImageWidth, String firstImageHeight) {
        this.content = content;
        this.schoolId = schoolId;
        this.userId = userId;
        this.images = images;
        this.firstImageWidth = firstImageWidth;
        this.firstImageHeight = firstImageHeight;
    }
}
