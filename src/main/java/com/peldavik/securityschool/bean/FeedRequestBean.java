/*
 * Carries post content, an id, a role string and an image list. All four are private and set only
 * by the constructor.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class FeedRequestBean {
    private String content;
    private long id;
    private String role;
    /**
     * The caller's list reference is stored as passed.
     */
    private List<String> images;

    public FeedRequestBean(String content, long id, String role, List<String> images) {
        this.content = content;
        this.id = id;
        this.role = role;
        this.images = images;
    }
}
