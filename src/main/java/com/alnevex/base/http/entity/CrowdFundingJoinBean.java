/*
 * Holds one participant entry of a crowdfunding round (who joined, from which address, how many
 * times and when) as fields with getters and setters only.
 */
package com.alnevex.base.http.entity;

/**
 * 众筹参与记录项
 */
public class CrowdFundingJoinBean {
    private long uid;
    private String icon;
    private String nickname;
    /**
     * Kept as a String, so this class enforces no address format.
     */
    private String ip;
    private int number;
    /**
     * A raw long, like jointime in CrowdFundingInfoBean; this class fixes no unit.
     */
    private long jointime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getJointime() {
        return jointime;
    }

    public void setJointime(long jointime) {
        this.jointime = jointime;
    }
}
