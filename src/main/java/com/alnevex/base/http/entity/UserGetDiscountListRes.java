/*
 * Response extending CommRes with a list of DiscountInfoBean items in datas, which stays null
 * until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetDiscountListRes extends CommRes {
    private List<DiscountInfoBean> datas;

    public List<DiscountInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DiscountInfoBean> datas) {
        this.datas = datas;
    }
}
