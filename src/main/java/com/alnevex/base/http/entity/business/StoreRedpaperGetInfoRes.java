/*
 * Response entity carrying the details of one red packet on top of the common CommRes fields. It
 * is a plain holder: each getter and setter stores and returns the value unchanged, with no checks
 * or conversions.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommRes;

import java.util.List;

/**
 *    获取红包信息响应实体
 */
public class StoreRedpaperGetInfoRes extends CommRes {
    /**
     * Fields left unset keep the Java defaults, 0 for long and int and null for the List and
     * Strings. Callers therefore cannot tell an absent number from a real zero.
     */
    private long createtime;
    private long n_get;
    /**
     * loc is a list of Double values rather than a fixed pair, so its size is not enforced here.
     * Code reading it must check the length before indexing.
     */
    private List<Double> loc;
    private long n_money;
    private long n_num;
    private int radius;
    private long rid;
    private int state;
    private long vtime;
    private String webad;
    private String title;
    private String address;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public List<Double> getLoc() {
        return loc;
    }

    public void setLoc(List<Double> loc) {
        this.loc = loc;
    }

    public long getN_get() {
        return n_get;
    }

    public void setN_get(long n_get) {
        this.n_get = n_get;
    }

    public long getN_money() {
        return n_money;
    }

    public void setN_money(long n_money) {
        this.n_money = n_money;
    }

    public long getN_num() {
        return n_num;
    }

    public void setN_num(long n_num) {
        this.n_num = n_num;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getVtime() {
        return vtime;
    }

    public void setVtime(long vtime) {
        this.vtime = vtime;
    }

    public String getWebad() {
        return webad;
    }

    public void setWebad(String webad) {
        this.webad = webad;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
