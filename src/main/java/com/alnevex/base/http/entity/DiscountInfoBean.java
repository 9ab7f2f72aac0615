/*
 * Holds one discount entry with its store, share data and timestamps, and answers
 * EmptyViewProvider by treating a disid of -1 as the empty case.
 */
package com.alnevex.base.http.entity;

import callback.EmptyViewProvider;

import com.alnevex.base.view.CommonEmptyView;

public class DiscountInfoBean implements EmptyViewProvider{
    private long disid;
    private String content;
    private String img;
    private StoreBean store;
    private long createtime;
    private String shareicon;
    private String shareurl;
    /**
     * createtime and expire are long values kept as given; nothing here compares them or checks
     * expiry.
     */
    private long expire;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDisid() {
        return disid;
    }

    public void setDisid(long disid) {
        this.disid = disid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getShareicon() {
        return shareicon;
    }

    public void setShareicon(String shareicon) {
        this.shareicon = shareicon;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }


    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    @Override
    public CommonEmptyView.EmptyTipsType getEmptyTypeEnum() {
        // Every instance reports the DEF tips type, whatever its fields hold.
        return CommonEmptyView.EmptyTipsType.DEF;
    }

    @Override
    public boolean isShowEmptyView() {
        // Only a disid of -1 counts as empty: a bean given setDisid(-1) returns true, while a
        // fresh bean, whose disid defaults to 0, returns false.
        return disid == -1;
    }
}
