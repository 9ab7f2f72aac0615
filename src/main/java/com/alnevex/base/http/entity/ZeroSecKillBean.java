/*
 * Data holder for one item with sktid, title, icon, starttime, price, storename and two second
 * counts, which also implements EmptyViewProvider so a list can decide whether to show its empty
 * view. An item whose sktid is -1 serves as the empty marker, and the tip type it reports is
 * fixed.
 */
package com.alnevex.base.http.entity;

import callback.EmptyViewProvider;

import com.alnevex.base.view.CommonEmptyView;

public class ZeroSecKillBean  implements EmptyViewProvider{

    /**
     * Read by isShowEmptyView; a freshly built bean holds 0 here, not -1.
     */
    private long sktid;
    private String title;
    private String icon;
    private long starttime;
    private long price;
    private String storename;
    private long countdown; //秒杀时间
    private long leftsecond; //当前时间Now 距离秒杀时间还有多少秒
    public long getSktid() {
        return sktid;
    }

    public void setSktid(long sktid) {
        this.sktid = sktid;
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

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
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

    /**
     * Returns BILL for every instance, whatever its fields hold.
     */
    @Override
    public CommonEmptyView.EmptyTipsType getEmptyTypeEnum() {
        return CommonEmptyView.EmptyTipsType.BILL;
    }

    // sktid 为 -1 时表示列表为空
    @Override
    public boolean isShowEmptyView() {
        // Only the exact value -1 gives true; sktid 0, as on a new bean, or any other value gives
        // false.
        if(this.sktid == -1)
            return true;
        else
            return false;

    }
}
