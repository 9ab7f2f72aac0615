/*
 * Response giving the store id, a state code and a haspw value for the current user; each is a
 * primitive that reads 0 when never set.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommRes;

/**
 * 用户的商家状态
 */
public class BusinessStatusRes extends CommRes {
    private long sid;
    private int state;
    private int haspw;

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getHaspw() {
        return haspw;
    }
}
