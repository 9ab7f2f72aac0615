/*
 * Request payload for posting a show: text, images and the type, link_id and link_period triple,
 * filled through setters after the empty constructor.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 发布晒单
 */
public class UserShowReq extends CommReq {
    private String cmd;
    private String content;
    /**
     * Primitive, so it reads 0 if never set, like link_id and link_period.
     */
    private int type;
    private long link_id;
    private int link_period;
    /**
     * Stored by reference and null until set; setImgs keeps the caller's list, so later edits to
     * that list change what this request holds.
     */
    private List<String> imgs;

    public UserShowReq() {
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLink_id() {
        return link_id;
    }

    public void setLink_id(long link_id) {
        this.link_id = link_id;
    }

    public int getLink_period() {
        return link_period;
    }

    public void setLink_period(int link_period) {
        this.link_period = link_period;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
