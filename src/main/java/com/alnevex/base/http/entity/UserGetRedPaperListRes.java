/*
 * Response extending CommRes with a list of RedPackageBean items in datas, which stays null until
 * set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetRedPaperListRes extends CommRes {
    private List<RedPackageBean>datas;

    public List<RedPackageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<RedPackageBean> datas) {
        this.datas = datas;
    }
}
