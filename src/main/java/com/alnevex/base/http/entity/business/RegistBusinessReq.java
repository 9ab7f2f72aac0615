/*
 * Request payload for registering or editing a store. It carries a command, a store id and the
 * profile fields of BusinessRegistInfoRes except state and vm. It can be built empty and filled
 * through setters, or built in one call with the long constructor, which fills every field except
 * icon.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommReq;

import java.util.List;

/**
 * 商家注册或修改; sid stays null for a new store.
 */
public class RegistBusinessReq extends CommReq {
    private String cmd;
    /**
     * Boxed Long so it can be null; a non-null value is kept as given, 0 included.
     */
    private Long sid;
    private String name;
    private String industry;
    private String subclass;
    private String pii;
    private String cii;
    private String province;
    private String city;
    private String region;
    private String address;
    /**
     * Stored by reference in both the constructor and setLoc, so the caller's list is the one held
     * here; null is accepted.
     */
    private List<Double> loc;
    private String contact;
    private String phone;
    /**
     * Not among the long constructor's parameters, so after that constructor it stays null until
     * setIcon is called.
     */
    private String icon;

    /**
     * Leaves every field null, sid and icon included.
     */
    public RegistBusinessReq() {
    }

    /**
     * Takes its arguments in declaration order, cmd first and phone last. Nine String parameters
     * in a row run from name to address, so a swapped pair goes through unnoticed because nothing
     * is checked.
     */
    public RegistBusinessReq(String cmd, Long sid, String name, String industry, String subclass, String pii, String cii, String province, String city, String region, String address, List<Double> loc, String contact, String phone) {
        this.cmd = cmd;
        this.sid = sid;
        this.name = name;
        this.industry = industry;
        this.subclass = subclass;
        this.pii = pii;
        this.cii = cii;
        this.province = province;
        this.city = city;
        this.region = region;
        this.address = address;
        this.loc = loc;
        this.contact = contact;
        this.phone = phone;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getSubclass() {
        return subclass;
    }

    public void setSubclass(String subclass) {
        this.subclass = subclass;
    }

    public String getPii() {
        return pii;
    }

    public void setPii(String pii) {
        this.pii = pii;
    }

    public String getCii() {
        return cii;
    }

    public void setCii(String cii) {
        this.cii = cii;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Double> getLoc() {
        return loc;
    }

    public void setLoc(List<Double> loc) {
        this.loc = loc;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
