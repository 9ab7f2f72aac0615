/*
 * One exchangeable item: its id, name, picture and coin cost.
 */
package com.alnevex.base.http.entity;

import java.io.Serializable;

/**
 * 可兑换的商品. Passed to the exchange screens as a Serializable.
 */
public class GoodsInfoBean implements Serializable {
    /**
     * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long spid;
    private String name;
    private String img;
    /**
     * A long, so costs beyond the int range fit.
     */
    private long vm;// 所需金币

    public long getSpid() {
        return spid;
    }

    public void setSpid(long spid) {
        this.spid = spid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getVm() {
        return vm;
    }

    public void setVm(long vm) {
        this.vm = vm;
    }
}
