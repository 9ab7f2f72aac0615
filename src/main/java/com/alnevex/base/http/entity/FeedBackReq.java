/*
 * Request body for user feedback; the constructor sets the command, the text, a numeric type and a
 * phone number, and each field also has a getter and a setter.
 */
package com.alnevex.base.http.entity;

/**
 * 意见反馈
 */
public class FeedBackReq extends CommReq {
    private String cmd;
    private String content;
    /**
     * An int with no range check here, so any value the caller passes is kept.
     */
    private int type;
    private String phone;

    public FeedBackReq(String cmd, String content, int type, String phone) {
        this.cmd = cmd;
        this.content = content;
        this.type = type;
        this.phone = phone;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
