/*
 * Carries one past result of a crowdfunding round as flat fields with getters and setters and no
 * logic; luckycode is the only field that can be read but not set.
 */
package com.alnevex.base.http.entity;

/**
 * 众筹往期揭晓
 */
public class CfPastAnnouncedInfoBean {
    /**
     * period is an int and periodnumber a long; they are stored separately, and neither is derived
     * from the other here.
     */
    private int period;
    private long periodnumber;
    private int luckycode;
    /**
     * A raw long; this class attaches no unit or time zone to it.
     */
    private long time;
    private long uid;
    private String icon;
    private String nickname;
    private int number;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public long getPeriodnumber() {
        return periodnumber;
    }

    public void setPeriodnumber(long periodnumber) {
        this.periodnumber = periodnumber;
    }

    /**
     * Only a getter exists, so other code can read luckycode but has no method to change it; a new
     * object starts at 0.
     */
    public int getLuckycode() {
        return luckycode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
