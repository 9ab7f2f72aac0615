/*
 * Describes one crowdfunding list entry: its id, round, title, picture, progress counts, state,
 * join time and the user's own share, plus a nested WinerBean for the winner. All of it is plain
 * fields with getters and setters and no logic. CrowdFundingInfoRes types its own winer field with
 * the same nested class, so both carry one winner shape.
 */
package com.alnevex.base.http.entity;

/**
 * 众筹列表项
 */
public class CrowdFundingInfoBean {
    private long cfid;
    private int period;
    private long periodnumber;
    private String title;
    private String icon;
    private int sum;// 总需人次
    /**
     * joined and sum are independent ints; this class neither computes a ratio from them nor
     * checks that joined stays at or below sum.
     */
    private int joined;// 已参与人次
    private int state;
    /**
     * A raw long; this class fixes no unit for it.
     */
    private long jointime;
    private int number;// 我的参与人次
    /**
     * Nothing here creates a WinerBean, so the field stays null until setWiner is called, and
     * readers must allow for that.
     */
    private WinerBean winer;

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getJointime() {
        return jointime;
    }

    public void setJointime(long jointime) {
        this.jointime = jointime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this bean.
     */
    public WinerBean getWiner() {
        return winer;
    }

    public void setWiner(WinerBean winer) {
        this.winer = winer;
    }

    /**
     * 获奖者
     */
    public static class WinerBean {
        /**
         * Static nested, so a WinerBean can exist without an outer CrowdFundingInfoBean; its
         * number is a separate field from the outer bean's number and is set independently.
         */
        private long uid;
        private String icon;
        private String nickname;
        private int number;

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
}
