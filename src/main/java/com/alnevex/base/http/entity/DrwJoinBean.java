/*
 * One participant row of a draw (the user, their address, a timestamp, their code and a prize
 * value), with getters and setters for every field except usercode, which can only be read.
 */
package com.alnevex.base.http.entity;

/**
 * 抽奖参与记录项
 */
public class DrwJoinBean {
    private long uid;
    private String icon;
    private String nickname;
    private String ip;
    /**
     * A raw long named ts, where CrowdFundingJoinBean uses jointime; this class fixes no unit.
     */
    private long ts;
    private String usercode;
    /**
     * A long, so values beyond the int range fit; no unit is given here.
     */
    private long prize;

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

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getUsercode() {
        return usercode;
    }

    public long getPrize() {
        return prize;
    }

    public void setPrize(long prize) {
        this.prize = prize;
    }
}
