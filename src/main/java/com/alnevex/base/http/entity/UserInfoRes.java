/*
 * Response with the user's profile: nickname, icon, phone, sex, birthday, province, city and
 * labels. It also carries the counters vm, charge and harvests, plus a refer string. Each accessor
 * touches one field, and birthday, charge and harvests can only be read here.
 */
package com.alnevex.base.http.entity;

import java.util.ArrayList;

/**
 * 用户信息
 */
public class UserInfoRes extends CommRes {
    private String nickname;
    private String icon;
    private String mobile;
    private String sex;
    private String birthday;
    private String province;
    private String city;
    /**
     * Starts as an empty list, so getLabels is not null unless setLabels(null) is called; the same
     * list is returned, not a copy.
     */
    private ArrayList<String> labels = new ArrayList<String>();
    /**
     * A long, unlike the int counters charge and harvests; all three read 0 when unset.
     */
    private long vm;
    private int charge;
    private int harvests;
    private String refer;

    public UserInfoRes() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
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

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public long getVm() {
        return vm;
    }

    public void setVm(long vm) {
        this.vm = vm;
    }

    public int getCharge() {
        return charge;
    }

    public int getHarvests() {
        return harvests;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }
}
