/*
 * Request payload for saving a delivery address: recipient name, phone, province, city, address
 * line and a flag. It is filled through setters after the empty constructor.
 */
package com.alnevex.base.http.entity;

/**
 * 新增或修改收货地址; addrid stays null for a new one.
 */
public class UserUpsertAddressReq extends CommReq {
    private String cmd;
    /**
     * Boxed Long so it can be left null; setAddrid(null) turns an already filled request back into
     * the new-address case.
     */
    private Long addrid;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String address;
    /**
     * Primitive boolean, false unless setFlag(true) is called, so every request carries a value
     * for it.
     */
    private boolean flag;

    /**
     * Leaves every field at its default: null for the object fields, false for flag.
     */
    public UserUpsertAddressReq() {
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Long getAddrid() {
        return addrid;
    }

    public void setAddrid(Long addrid) {
        this.addrid = addrid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
