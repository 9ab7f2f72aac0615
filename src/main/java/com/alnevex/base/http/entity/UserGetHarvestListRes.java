/*
 * Response extending CommRes with a list of MyHarvestBean items in datas, null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetHarvestListRes extends CommRes {
    private List<MyHarvestBean> datas;

    public List<MyHarvestBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MyHarvestBean> datas) {
        this.datas = datas;
    }
}
