/*
 * Request body to exchange an item for a physical good; the constructor takes the item id, the
 * count and the receiver's phone, name and address parts in one call, and setters can change most
 * fields afterwards.
 */
package com.alnevex.base.http.entity;

/**
 * 兑换实物
 */
public class ConvertThingReq extends CommReq {
    private String cmd;
    private long spid;
    /**
     * count has a getter but no setter, so after construction it keeps the value passed in.
     */
    private int count;
    private String phone;
    private String name;
    private String province;
    private String city;
    /**
     * detail has neither a getter nor a setter; only the constructor assigns it.
     */
    private String detail;

    /**
     * phone, name, province, city and detail are consecutive Strings, so swapping two of them
     * still compiles; keep the argument order exactly.
     */
    public ConvertThingReq(String cmd, long spid, int count, String phone, String name, String province, String city, String detail) {
        this.cmd = cmd;
        this.spid = spid;
        this.count = count;
        this.phone = phone;
        this.name = name;
        this.province = province;
        this.city = city;
        this.detail = detail;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getSpid() {
        return spid;
    }

    public void setSpid(long spid) {
        this.spid = spid;
    }

    public int getCount() {
        return count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
