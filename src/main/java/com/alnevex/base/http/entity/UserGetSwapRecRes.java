/*
 * Response extending CommRes with a list of MallOrderInfoBean items in datas, which stays null
 * until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetSwapRecRes extends CommRes {
    private List<MallOrderInfoBean>datas;

    public List<MallOrderInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MallOrderInfoBean> datas) {
        this.datas = datas;
    }
}
