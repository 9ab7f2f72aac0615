/*
 * Request body for login, created empty and filled through setters; String fields that are never
 * set stay null. pwd, opentoken, qqopenid, wxopenid and pushid have setters but no getters, so
 * once set, other code cannot read them back through this class.
 */
package com.alnevex.base.http.entity;

/**
 * 登录
 */
public class LoginReq extends CommReq {
    private String cmd;
    private String mobile;
    private String pwd;
    private String code;
    private String opentoken;
    private String qqopenid;
    private String wxopenid;
    private String pushid;
    /**
     * refer also appears in RegisterReq, with the same String type.
     */
    private String refer;

    public LoginReq() {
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

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpentoken(String opentoken) {
        this.opentoken = opentoken;
    }

    public void setQqopenid(String qqopenid) {
        this.qqopenid = qqopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }
}
