/*
 * Extends CommReq and adds its own cmd, sid and pwd; the constructor sets all three at once, and
 * the setters can replace any of them afterwards.
 */
package com.alnevex.base.http.entity;

/**
 * 商家密码验证
 */
public class BusinessValidatePwdReq extends CommReq {
    private String cmd;
    private long sid;
    private String pwd;

    /**
     * No no-argument constructor is declared, so code that creates this object must supply all
     * three values.
     */
    public BusinessValidatePwdReq(String cmd, long sid, String pwd) {
        this.cmd = cmd;
        this.sid = sid;
        this.pwd = pwd;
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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
