/*
 * Request payload for publishing a store discount. The constructor sets the command, the store id
 * and vtime, and the text and image are added through setters.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommReq;

/**
 * 发布优惠
 */
public class StoreDiscountUpsertReq extends CommReq {
    private String cmd;
    /**
     * Primitive long, so unlike the Long sid of the registration request it can never be null.
     */
    private long sid;
    private long vtime;
    private String content;
    /**
     * content and img are null until their setters run.
     */
    private String img;

    public StoreDiscountUpsertReq(String cmd, long sid, long vtime) {
        this.cmd = cmd;
        this.sid = sid;
        this.vtime = vtime;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getVtime() {
        return vtime;
    }

    public void setVtime(long vtime) {
        this.vtime = vtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
