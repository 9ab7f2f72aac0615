/*
 * Pairs a province name with its list of city names.
 */
package com.alnevex.base.http.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据: a province (state) and its cities.
 */
public class CityDataBean {
    private String state;
    /**
     * Starts as an empty ArrayList, so getCities does not return null on a new object; setCities
     * replaces the list itself, and null is accepted.
     */
    private List<String> cities = new ArrayList<String>();

    public CityDataBean() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns this same list, so adding to the returned list changes the bean.
     */
    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }
}
