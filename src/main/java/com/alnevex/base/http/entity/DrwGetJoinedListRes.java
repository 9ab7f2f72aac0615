/*
 * Adds to CommRes a list of DrwJoinBean entries, datas, which is null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class DrwGetJoinedListRes extends CommRes {
    private List<DrwJoinBean> datas;

    public List<DrwJoinBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DrwJoinBean> datas) {
        this.datas = datas;
    }
}
