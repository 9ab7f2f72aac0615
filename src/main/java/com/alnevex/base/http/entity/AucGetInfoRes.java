/*
 * Extends AuctionInfoBean with a cmd string and an int ret, so one object holds both the auction
 * fields and those two values.
 */
package com.alnevex.base.http.entity;

public class AucGetInfoRes extends AuctionInfoBean{
    private String cmd;
    private int ret;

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

}
