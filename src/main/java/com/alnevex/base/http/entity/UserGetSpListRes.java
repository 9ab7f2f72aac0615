/*
 * Response extending CommRes with a list of GoodsInfoBean items in datas, null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetSpListRes extends CommRes {
    private List<GoodsInfoBean>datas;

    public List<GoodsInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<GoodsInfoBean> datas) {
        this.datas = datas;
    }
}
