/*
 * Request body extending CommReq with a cmd, a harvestid and a state, plus either an addrid or a
 * note, depending on which constructor builds it.
 */
package com.alnevex.base.http.entity;

public class  UserChangeHarvestReq extends CommReq {

    private String cmd; //请求命令

    private long harvestid; //收货地址id

    private int state;      // 收货地址的状态

    /**
     * Boxed Long, so it stays null when the object is built by a constructor that does not take
     * it.
     */
    private Long addrid;

    private String note;  // 取消理由  退款理由

    /**
     * Every constructor sets cmd, harvestid and state; this one also sets addrid and leaves note
     * null.
     */
    public UserChangeHarvestReq(String cmd, long harvestid, int state, Long addrid) {
        this.cmd = cmd;
        this.harvestid = harvestid;
        this.state = state;
        this.addrid = addrid;
    }

    /**
     * Leaves both addrid and note null.
     */
    public UserChangeHarvestReq(String cmd, long harvestid, int state) {
        this.cmd = cmd;
        this.harvestid = harvestid;
        this.state = state;
    }
    /**
     * Sets note instead of addrid, which stays null.
     */
    public UserChangeHarvestReq(String cmd, long harvestid, int state,String note) {
        this.cmd = cmd;
        this.harvestid = harvestid;
        this.state = state;
        this.note = note;
    }
    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getHarvestid() {
        return harvestid;
    }

    public void setHarvestid(long harvestid) {
        this.harvestid = harvestid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getAddrid() {
        return addrid;
    }

    public void setAddrid(Long addrid) {
        this.addrid = addrid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
