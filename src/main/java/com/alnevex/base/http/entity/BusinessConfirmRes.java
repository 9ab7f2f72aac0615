/*
 * Adds to CommRes a list of ConfirmBean entries, datas, which is null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class BusinessConfirmRes extends CommRes {

    private List<ConfirmBean> datas;

    public List<ConfirmBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ConfirmBean> datas) {
        this.datas = datas;
    }
}
