/*
 * Adds to CommRes a list of AuctionBean entries, datas, which stays null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class AuctionListRes extends CommRes {
    private List<AuctionBean> datas;

    public List<AuctionBean> getDatas() {
        return datas;
    }

    public void setDatas(List<AuctionBean> datas) {
        this.datas = datas;
    }
}
