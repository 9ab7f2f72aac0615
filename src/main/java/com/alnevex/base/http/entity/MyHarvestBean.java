/*
 * One entry of the user's prize list, with an id, a title, an icon, getmode and state ints, a
 * showed int and a creation time.
 */
package com.alnevex.base.http.entity;

/**
 * 我的物品 (奖品) 列表项
 */
public class MyHarvestBean {
    private long harvestid;
    private String title;
    private String icon;
    private int getmode;
    private int state;
    /**
     * showed has only a getter, so other code can read it but not set it; a new object starts at
     * 0.
     */
    private int showed;
    /**
     * A raw long; this class fixes no unit.
     */
    private long createtime;

    public long getHarvestid() {
        return harvestid;
    }

    public void setHarvestid(long harvestid) {
        this.harvestid = harvestid;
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

    public int getGetmode() {
        return getmode;
    }

    public void setGetmode(int getmode) {
        this.getmode = getmode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShowed() {
        return showed;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
