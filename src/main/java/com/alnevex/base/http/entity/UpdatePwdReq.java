/*
 * Request payload for changing a password using a phone number and a verification code. The two
 * constructors pick the variant by whether a store id is passed. Every field can still be changed
 * afterwards through its setter.
 */
package com.alnevex.base.http.entity;

/**
 * 修改密码: with sid for a store password, without it for the user's.
 */
public class UpdatePwdReq extends CommReq {
    private String cmd;
    /**
     * Boxed Long so it can be absent: it is null after the four-argument constructor.
     */
    private Long sid;
    private String mobile;
    private String code;
    private String pwd;

    public UpdatePwdReq(String cmd, Long sid, String mobile, String code, String pwd) {
        this.cmd = cmd;
        this.sid = sid;
        this.mobile = mobile;
        this.code = code;
        this.pwd = pwd;
    }

    /**
     * Leaves sid at null, which gives the variant without a store.
     */
    public UpdatePwdReq(String cmd, String mobile, String code, String pwd) {
        this.cmd = cmd;
        this.mobile = mobile;
        this.code = code;
        this.pwd = pwd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
