/*
 * Response extending CommRes with a list of ShowBean items in datas, null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetShowListRes extends CommRes{
    private List<ShowBean>datas;

    public List<ShowBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShowBean> datas) {
        this.datas = datas;
    }
}
