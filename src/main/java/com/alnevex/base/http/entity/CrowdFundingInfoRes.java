/*
 * Reply for one crowdfunding item's detail, adding item, round, progress and result fields to the
 * cmd, ret and msg it inherits from CommRes. No method computes anything. endtime, luckcode,
 * actperiod and actperiodnumber have only getters, so other code can read them but not set them.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 众筹详情
 */
public class CrowdFundingInfoRes extends CommRes {
    private String title;
    /**
     * imgs and usercodes have no initial value, so on a new object both getters return null rather
     * than an empty list.
     */
    private List<String> imgs;
    private int period;
    private long periodnumber;
    private int state;
    private int price;
    private int sum;
    private int joined;
    private List<Integer> usercodes;
    private long endtime;
    /**
     * Spelled luckcode here but luckycode in CfPastAnnouncedInfoBean; code that moves values
     * between the two must use each class's own name.
     */
    private int luckcode;
    /**
     * Reuses the nested winner type from CrowdFundingInfoBean, so a list entry and this detail
     * hold the winner in the same shape.
     */
    private CrowdFundingInfoBean.WinerBean winer;
    /**
     * actperiod and actperiodnumber form a second pair with the same types as period and
     * periodnumber; nothing here relates the two pairs.
     */
    private int actperiod;
    private long actperiodnumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public List<Integer> getUsercodes() {
        return usercodes;
    }

    public void setUsercodes(List<Integer> usercodes) {
        this.usercodes = usercodes;
    }

    public long getEndtime() {
        return endtime;
    }

    public int getLuckcode() {
        return luckcode;
    }

    public CrowdFundingInfoBean.WinerBean getWiner() {
        return winer;
    }

    public void setWiner(CrowdFundingInfoBean.WinerBean winer) {
        this.winer = winer;
    }

    public int getActperiod() {
        return actperiod;
    }

    public long getActperiodnumber() {
        return actperiodnumber;
    }
}
