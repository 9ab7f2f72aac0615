/*
 * Request payload for asking that a verification code be sent to a phone. The constructor fills
 * the command, the number and the purpose code. Plain getters and setters read or replace each of
 * them.
 */
package com.alnevex.base.http.entity;

/**
 * 请求短信验证码: type 1 register, 2 reset the password, 3 bind a phone.
 */
public class ReqCodeReq extends CommReq {
    private String cmd;
    private String mobile;
    private int type;

    public ReqCodeReq(String cmd, String mobile, int type) {
        this.cmd = cmd;
        this.mobile = mobile;
        this.type = type;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
