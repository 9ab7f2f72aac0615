/*
 * Holds one auction entry as a plain bean of an id, text, an image reference, timing values and
 * two prices, with a getter and setter per field and no other logic.
 */
package com.alnevex.base.http.entity;

public class AuctionBean {

    /**
     * aucid : 1 title : 标题 content : 内容 icon : 标题图片 starttime : 开始时间 countdown
     * : 到开始时间（秒） leftsecond : 截止时间（秒） price : 底价 currprice : 当前价格
     * storename : 店铺名字
     */

    private long aucid;
    private String title;
    private String content;
    private String icon;
    private long starttime;
    /**
     * countdown and leftsecond are separate stored values; nothing here derives one from the other
     * or from starttime, so each must be set on its own.
     */
    private long countdown;
    private long leftsecond;
    /**
     * price and currprice are long values kept side by side; no method compares them, so a
     * currprice below price is stored as given.
     */
    private long price;
    private long currprice;
    /**
     * Strings such as storename stay null until set.
     */
    private String storename;

    public long getAucid() {
        return aucid;
    }

    public void setAucid(long aucid) {
        this.aucid = aucid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getLeftsecond() {
        return leftsecond;
    }

    public void setLeftsecond(long leftsecond) {
        this.leftsecond = leftsecond;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getCurrprice() {
        return currprice;
    }

    public void setCurrprice(long currprice) {
        this.currprice = currprice;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }
}
