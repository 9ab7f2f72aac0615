/*
 * Adds to CommRes a list, datas, whose elements are DrwGetInfoRes objects; it is null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class DrwGetListRes extends CommRes {
    private List<DrwGetInfoRes> datas ;

    public List<DrwGetInfoRes> getDatas() {
        return datas;
    }

    public void setDatas(List<DrwGetInfoRes> datas) {
        this.datas = datas;
    }
}
