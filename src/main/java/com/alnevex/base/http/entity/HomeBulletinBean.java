/*
 * One winner notice for the home page: a nickname, a type, a title, and a link_id and link_period
 * pair, all with getters and setters.
 */
package com.alnevex.base.http.entity;

/**
 * 首页中奖公告
 */
public class HomeBulletinBean {
    private String nickname;
    private int type;
    private String title;
    /**
     * Has the same names and types as the link_id (long) and link_period (int) pair in
     * BannerInfoBean.
     */
    private long link_id;
    private int link_period;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
