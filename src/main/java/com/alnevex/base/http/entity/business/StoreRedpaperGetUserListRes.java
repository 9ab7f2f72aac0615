/*
 * Response carrying, besides the common CommRes fields, a datas list of RpGetUserInfoBean entries,
 * stored and returned as given.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommRes;

import java.util.List;

public class StoreRedpaperGetUserListRes extends CommRes {
    private List<RpGetUserInfoBean> datas;

    public List<RpGetUserInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<RpGetUserInfoBean> datas) {
        this.datas = datas;
    }
}
