/*
 * Reply for one draw period, extending CommRes with the period, amount, state, countdown, open
 * time, two codes and a join count. amount, opentime, lotterycode and mycode have only getters.
 */
package com.alnevex.base.http.entity;

/**
 * 抽奖期详情 (also a row of DrwGetListRes)
 */
public class DrwGetInfoRes extends CommRes {
    /**
     * A long here, whereas the crowdfunding beans keep period as an int.
     */
    private long period;
    private int amount;
    private int state;
    private long countdown;
    private long opentime;
    /**
     * Both codes are Strings, unlike the int codes in the crowdfunding beans, so leading zeros or
     * separators are kept exactly as set.
     */
    private String lotterycode;
    private String mycode;
    private int joined;

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public int getAmount() {
        return amount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getOpentime() {
        return opentime;
    }

    public String getLotterycode() {
        return lotterycode;
    }

    public String getMycode() {
        return mycode;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }
}
