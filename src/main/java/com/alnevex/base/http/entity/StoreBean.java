/*
 * Data holder for a store's name, icon, address and location, with one getter and setter per field
 * and no logic.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 商家信息; loc is [lng, lat].
 */
public class StoreBean {
    private String name;
    private String icon;
    private String address;
    /**
     * Null until set; getLoc returns this same list rather than a copy, so whoever fills it must
     * keep the element order.
     */
    private List<Double> loc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
}
