/*
 * Holds the details of one auction: title, base and current price, start and end timing in
 * seconds, refresh interval, the buyer, images, detail links, the store and an ad id. It has no
 * logic; every field is read through a getter. freshinterval, buyerid, buyername and buytime have
 * getters but no setters, so this class offers no way to change them.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 拍卖详情. AucGetInfoRes adds the reply's cmd and ret to these fields.
 */
public class AuctionInfoBean {
    /**
     * Unset object fields, including title, imgs and store, stay null.
     */
    private String title;
    private long price;// 底价
    private long currprice;// 当前价格
    /**
     * getmode is kept as a raw int; no values are defined in this class.
     */
    private int getmode;
    private long starttime;
    /**
     * countdown counts seconds up to the start, while leftsecond counts seconds up to the end.
     */
    private long countdown;// 到开始时间（秒）
    private long leftsecond;// 截止时间（秒）
    /**
     * freshinterval is the refresh interval, in seconds.
     */
    private long freshinterval;// 刷新间隔（秒）
    private long buyerid;
    private String buyername;
    private long buytime;
    /**
     * setImgs keeps the list it is given, so later changes to that list show through getImgs.
     */
    private List<String> imgs;
    private String detailurl;
    private String eeurl;
    /**
     * A nested StoreBean object holds the store's fields.
     */
    private StoreBean store;
    private long adid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getGetmode() {
        return getmode;
    }

    public void setGetmode(int getmode) {
        this.getmode = getmode;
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

    public long getFreshinterval() {
        return freshinterval;
    }

    /**
     * The buyer fields (buyerid, buyername, buytime) are read-only here because they have no
     * setters.
     */
    public long getBuyerid() {
        return buyerid;
    }

    public String getBuyername() {
        return buyername;
    }

    public long getBuytime() {
        return buytime;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getEeurl() {
        return eeurl;
    }

    public void setEeurl(String eeurl) {
        this.eeurl = eeurl;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public long getAdid() {
        return adid;
    }

    public void setAdid(long adid) {
        this.adid = adid;
    }
}
