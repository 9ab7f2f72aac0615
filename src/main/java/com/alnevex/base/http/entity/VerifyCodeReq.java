/*
 * Request payload with a command, a phone number and a code, set by the constructor and changeable
 * through setters.
 */
package com.alnevex.base.http.entity;

/**
 * 校验短信验证码
 */
public class VerifyCodeReq extends CommReq {
    private String cmd;
    private String mobile;
    private String code;

    /**
     * Keeps each argument exactly as given, with no trimming or check.
     */
    public VerifyCodeReq(String cmd, String mobile, String code) {
        this.cmd = cmd;
        this.mobile = mobile;
        this.code = code;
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
}
