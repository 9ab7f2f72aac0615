/*
 * Request body for registration, created empty and filled with setters; fields that are never set
 * stay null.
 */
package com.alnevex.base.http.entity;

/**
 * 注册
 */
public class RegisterReq extends CommReq {
    private String cmd;
    private String mobile;
    private String code;
    /**
     * pwd here has a getter as well as a setter, unlike pwd in LoginReq.
     */
    private String pwd;
    /**
     * Has the same name and String type as refer in LoginReq.
     */
    private String refer;

    public RegisterReq() {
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

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }
}
