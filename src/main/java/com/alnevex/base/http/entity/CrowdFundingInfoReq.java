/*
 * Request for crowd-funding details, built from cmd, cfid and period in its only constructor and
 * turned into JSON through the inherited CommReq.toJson.
 */
package com.alnevex.base.http.entity;

/**
 * 获取众筹详情
 *
 */
public class CrowdFundingInfoReq extends CommReq {
    private String cmd;
    private long cfid;
    /**
     * period is an int passed through unchanged; no range is checked here.
     */
    private int period;


    public CrowdFundingInfoReq(String cmd, long cfid, int period) {
        this.cmd = cmd;
        this.cfid = cfid;
        this.period = period;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

}
