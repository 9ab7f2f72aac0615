/*
 * A mutable holder for one carousel banner: five fields, each with a getter and a setter, and no
 * logic, so every value is whatever was last set.
 */
package com.alnevex.base.http.entity;

/**
 * 轮播图: type picks what link_id/link_period (or url) open.
 */
public class BannerInfoBean {
    private int type;
    /**
     * Held as a long while link_period is an int, so ids beyond the int range fit here but periods
     * do not.
     */
    private long link_id;
    private int link_period;
    private String url;
    private String img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLink_id() {
        return link_id;
    }

    public void setLink_id(long link_id) {
        this.link_id = link_id;
    }

    public int getLink_period() {
        return link_period;
    }

    public void setLink_period(int link_period) {
        this.link_period = link_period;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
