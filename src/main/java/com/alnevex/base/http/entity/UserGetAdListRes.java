/*
 * Response extending CommRes with a list of AdInfoBean items in datas, null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetAdListRes extends CommRes {
    private List<AdInfoBean> datas;

    public List<AdInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<AdInfoBean> datas) {
        this.datas = datas;
    }
}
