/*
 * Request payload for fetching ads. It is built with the empty constructor and then filled through
 * setters, so any field not set stays null.
 */
package com.alnevex.base.http.entity;

/**
 * 获取广告
 */
public class UserGetAdListReq extends CommReq {
    private String cmd;
    private String adtype;
    private String city;
    /**
     * Boxed Long, so leaving it unset means null rather than 0.
     */
    private Long adid;

    public UserGetAdListReq() {
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getAdid() {
        return adid;
    }

    public void setAdid(Long adid) {
        this.adid = adid;
    }
}
