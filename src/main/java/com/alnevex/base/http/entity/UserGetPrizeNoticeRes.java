/*
 * Response extending CommRes with a list of HomeBulletinBean items in datas, which stays null
 * until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetPrizeNoticeRes extends CommRes{
    private List<HomeBulletinBean>datas;

    public List<HomeBulletinBean> getDatas() {
        return datas;
    }

    public void setDatas(List<HomeBulletinBean> datas) {
        this.datas = datas;
    }
}
