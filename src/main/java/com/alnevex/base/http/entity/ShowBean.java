/*
 * Data holder for one show as listed: author fields, title, text, images, a timestamp, a state
 * with its message, a type and link pair, and a client-side flag. It has no logic, and each
 * accessor reads or writes a single field. Fields that are never set keep Java defaults: null, 0
 * or false.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 晒单. user is set on the client when the list shows the user's own shows.
 */
public class ShowBean {
    private long uid;
    private String nickname;
    private String icon;
    private String title;
    private String content;
    /**
     * Held by reference: getImgs returns this same list, so edits made through it change the bean.
     */
    private List<String> imgs;
    private long ts;
    private int state;
    private String msg;
    private int type;
    /**
     * Like type and link_period, a primitive that reads 0 when never set; nothing here checks the
     * three against each other.
     */
    private long link_id;
    private int link_period;
    private boolean user;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Reads the nickname field; the getter is spelled getNickName.
     */
    public String getNickName() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
