/*
 * Response holding the list of delivery addresses as AddressBean items; the list is null until
 * assigned.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 收货地址列表
 */
public class UserGetAddressListRes extends CommRes {
    private List<AddressBean> datas;

    public List<AddressBean> getDatas() {
        return datas;
    }

    public void setDatas(List<AddressBean> datas) {
        this.datas = datas;
    }
}
