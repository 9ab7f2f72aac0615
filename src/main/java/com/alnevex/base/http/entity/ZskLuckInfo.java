/*
 * Data holder for one winner: uid, nickname, icon, ip and an info string.
 */
package com.alnevex.base.http.entity;

/**
 * 零秒抢中奖者
 */
public class ZskLuckInfo {
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long uid;
    private String nickname;
    private String icon;
    private String ip;
    /**
     * Readable through getInfo only; no setter is declared for it.
     */
    private String info;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getInfo() {
        return info;
    }
}
