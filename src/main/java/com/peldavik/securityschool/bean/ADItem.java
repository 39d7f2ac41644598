/*
 * Holds one display item built from an id, download and forward URLs, a show flag, begin and end
 * date strings and a list of time strings. The constructor fills every field except imgPath.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class ADItem {

    public long id;
    /**
     * imgPath is never set by the constructor, so it stays null until code assigns it directly.
     */
    public String imgPath;
    public String imgDownUrl;
    public String forwardUrl;
    public boolean isShow;
    public String beginDate;
    public String endDate;
    public List<String> time;

    public ADItem(long id, String imgDownUrl, String forwardUrl, boolean isShow, String beginDate, String endDate, List<String> time) {
        this.id = id;
        this.imgDownUrl = imgDownUrl;
        this.forwardUrl = forwardUrl;
        this.isShow = isShow;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.time = time;
    }
}
