/*
 * Data holder for one person in a claim list: uid, nickname, icon and a gtime value.
 */
package com.alnevex.base.http.entity.business;

/**
 * 红包领取者
 */
public class RpGetUserInfoBean {
    private long uid;
    private String nickname;
    private String icon;
    /**
     * A long with a getter only; it reads 0 when never set.
     */
    private long gtime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getGtime() {
        return gtime;
    }
}
