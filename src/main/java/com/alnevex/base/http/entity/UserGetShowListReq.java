/*
 * Request payload for one page of shows filtered by a type and a linked id, filled through setters
 * after the empty constructor.
 */
package com.alnevex.base.http.entity;

/**
 * 晒单列表
 */
public class UserGetShowListReq extends CommReq {
    private String cmd;
    private int type;
    private long link_id;
    /**
     * Primitive int, so a page that is never set reads 0; this class does not fix which page
     * number comes first.
     */
    private int page;

    public UserGetShowListReq() {
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
