/*
 * Request body for paging through the participants of one crowdfunding round; it is built empty by
 * the no-argument constructor and then filled field by field through setters.
 */
package com.alnevex.base.http.entity;

/**
 * 众筹参与记录
 */
public class CfaGetMembersReq extends CommReq {
    private String cmd;
    private long cfid;
    private int period;
    /**
     * A new object starts at 0, and that value is kept unless setPage is called.
     */
    private int page;

    public CfaGetMembersReq() {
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
