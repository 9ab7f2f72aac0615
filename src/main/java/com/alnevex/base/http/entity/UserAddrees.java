/*
 * Request payload with a command, a province and a city, all set by the constructor and changeable
 * through setters.
 */
package com.alnevex.base.http.entity;

/**
 * 更新用户所在地
 */
public class UserAddrees extends CommReq {
    private String cmd;
    private String province;
    private String city;

    /**
     * Stores each argument as given; a null province or city is kept as null, with no check here.
     */
    public UserAddrees(String cmd, String province, String city) {
        this.cmd = cmd;
        this.province = province;
        this.city = city;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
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
