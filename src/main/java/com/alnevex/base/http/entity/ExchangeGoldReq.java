/*
 * Request with cmd, sid and vm, all fixed by its single constructor and turned into JSON through
 * the inherited toJson.
 */
package com.alnevex.base.http.entity;

/**
 * 赠送通宝
 *
 */
public class ExchangeGoldReq extends CommReq {

    /**
     * 命令统一放在protocl 包里的BusinessCommand
     */
    private String cmd;

    /**
     * 商家号
     */
    private long sid;

    /**
     * vm is a long with no sign or range check here, so whatever the caller passes is what toJson
     * receives.
     */
    private long vm;

    public ExchangeGoldReq(String cmd, long sid, long vm) {
        this.cmd = cmd;
        this.sid = sid;
        this.vm = vm;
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

    public long getVm() {
        return vm;
    }

    public void setVm(long vm) {
        this.vm = vm;
    }
}
