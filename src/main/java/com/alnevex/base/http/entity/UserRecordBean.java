/*
 * Data holder for one entry of a user's activity feed. Each entry has an icon, text, a time, and a
 * type, link_id and link_period triple. Every accessor reads or writes one field.
 */
package com.alnevex.base.http.entity;

/**
 * 用户动态
 */
public class UserRecordBean {
    private String icon;
    private String content;
    /**
     * A long that reads 0 when never set; this class does not convert or format it.
     */
    private long time;
    private int type;
    private long link_id;
    private int link_period;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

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
}
