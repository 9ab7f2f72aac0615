/*
 * Carries the details of a single promotion activity, extending CommRes with ids, a status,
 * display text, two timestamps and a set of counters. It is a plain holder: every field has one
 * getter and one setter, no method checks or derives anything, and fields that are never set keep
 * Java defaults, 0 for numbers and null for strings.
 */
package com.alnevex.base.http.entity;

/**
 * 促销活动详情
 *
 */
public class ActivityInfoReq extends CommRes {

    /**
     * sid and iid are long, so ids above the int range, for example 3000000000, are kept without
     * loss.
     */
    private long sid;

    private long iid;

    private int status;

    private String title;

    private String cover;

    private String content;

    private String note;

    /**
     * start and vtime are stored exactly as given; nothing here converts units or checks that one
     * comes before the other.
     */
    private long start;

    private long vtime;

    private int popularity;

    /**
     * The n_ counters are plain ints with no link between them; nothing here keeps n_get or n_used
     * at or below n_sum.
     */
    private int n_sum;

    private int n_get;

    private int n_used;

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getIid() {
        return iid;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getVtime() {
        return vtime;
    }

    public void setVtime(long vtime) {
        this.vtime = vtime;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getN_sum() {
        return n_sum;
    }

    public void setN_sum(int n_sum) {
        this.n_sum = n_sum;
    }

    public int getN_get() {
        return n_get;
    }

    public void setN_get(int n_get) {
        this.n_get = n_get;
    }

    public int getN_used() {
        return n_used;
    }

    public void setN_used(int n_used) {
        this.n_used = n_used;
    }

    public int getSum_pub() {
        return sum_pub;
    }

    public void setSum_pub(int sum_pub) {
        this.sum_pub = sum_pub;
    }

    public int getSum_get() {
        return sum_get;
    }

    public void setSum_get(int sum_get) {
        this.sum_get = sum_get;
    }

    public int getSum_active() {
        return sum_active;
    }

    public void setSum_active(int sum_active) {
        this.sum_active = sum_active;
    }

    /**
     * The sum_ counters are declared after their accessors; Java field order has no effect on how
     * the getters and setters behave.
     */
    private int sum_pub;

    private int sum_get;

    private int sum_active;

    private String retmessage;

    public String getRetmessage() {
        return retmessage;
    }

    public void setRetmessage(String retmessage) {
        this.retmessage = retmessage;
    }

}
