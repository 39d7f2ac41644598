/*
 * Holds one course as it comes from course lists, with its video, teacher and school data. A few
 * fields have setters, so callers can change the cover, product id, play count and auth token
 * after parsing. Because it is Serializable, it can be passed whole between screens.
 */
package com.peldavik.securityschool.bean;

import java.io.Serializable;

/**
 * One course. duration is in seconds. Serializable, as it travels in a Bundle.
 */
public class CourseBean implements Serializable {

    private String id;
    private String productId;
    private String name;
    private String cover;
    private String season;
    private String subject;
    private String summary;
    private String schoolName;
    private String videoUrl;
    /**
     * A double of seconds, so 90.5 means one minute and thirty and a half seconds; convert it
     * before formatting it as minutes.
     */
    private double duration;
    /**
     * Play count; setWatch changes only this copy, not the count held by the server.
     */
    private int watch;
    private String teacherId;
    private String teacherName;
    private String teacherPortrait;
    private String teacherQualityId;
    /**
     * Can be set after parsing; as a plain field it is serialized with the rest when the course is
     * passed on.
     */
    private String authToken;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSeason() {
        return season;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public double getDuration() {
        return duration;
    }

    public int getWatch() {
        return watch;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPortrait() {
        return teacherPortrait;
    }

    public String getTeacherQualityId() {
        return teacherQualityId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
