/*
 * Request with cmd, cid, confirm and prize; the constructor sets all four, so a single call yields
 * an object ready for CommReq.toJson.
 */
package com.alnevex.base.http.entity;

public class CostInfoReq extends CommReq {
    private String cmd;

    private long cid;

    /**
     * 1:通过 0:拒绝
     */
    private int confirm;

    /**
     * prize is a long taken as given; nothing here ties it to the confirm value.
     */
    private long prize;

    public CostInfoReq(String cmd, long cid, int confirm, long prize) {
        this.cmd = cmd;
        this.cid = cid;
        this.confirm = confirm;
        this.prize = prize;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public long getPrize() {
        return prize;
    }

    public void setPrize(long prize) {
        this.prize = prize;
    }
}
