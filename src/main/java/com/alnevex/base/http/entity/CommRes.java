package com.alnevex.base.http.entity;

/**
 * 网络请求返回基类: every reply carries the echoed cmd, the ret code and a message.
 */
public class CommRes {
    /**
     * Subclasses add their own fields on top of cmd, ret and msg.
     */
    private String cmd;
    /**
     * If the reply omits ret, it stays at the Java default 0.
     */
    private int ret;
    private String msg;

    public CommRes() {
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
