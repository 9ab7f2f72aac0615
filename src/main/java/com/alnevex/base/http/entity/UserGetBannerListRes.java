/*
 * Response extending CommRes with a list of BannerInfoBean items in datas, null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetBannerListRes extends CommRes {
    private List<BannerInfoBean> datas;

    public List<BannerInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<BannerInfoBean> datas) {
        this.datas = datas;
    }
}
