/*
 * Request for a store's bill records by page; it has two constructors, one without a date and one
 * with a date string.
 */
package com.alnevex.base.http.entity;

/**
 * 商家账单
 */
public class ExpenseRecordReq extends CommReq {
    private String cmd;
    private long sid;
    private String date;
    private int page;

    /**
     * Leaves date null.
     */
    public ExpenseRecordReq(String cmd, long sid, int page) {
        this.cmd = cmd;
        this.sid = sid;
        this.page = page;
    }

    /**
     * Takes sid last, after date and page, while the other constructor takes sid second; the
     * argument counts differ, so the compiler picks the form, but check positions when switching
     * between them.
     */
    public ExpenseRecordReq(String cmd, String date, int page, long sid) {
        this.cmd = cmd;
        this.date = date;
        this.page = page;
        this.sid = sid;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
