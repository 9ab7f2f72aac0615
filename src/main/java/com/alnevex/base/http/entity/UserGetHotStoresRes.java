/*
 * Response extending CommRes with a list of BusinessBean items in datas, null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetHotStoresRes extends CommRes {
    private List<BusinessBean> datas;

    public List<BusinessBean> getDatas() {
        return datas;
    }

    public void setDatas(List<BusinessBean> datas) {
        this.datas = datas;
    }
}
