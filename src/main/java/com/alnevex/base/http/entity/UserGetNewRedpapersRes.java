/*
 * Response extending CommRes with a list of NewRedpapersBean items in datas, which stays null
 * until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetNewRedpapersRes extends CommRes {
    private List<NewRedpapersBean> datas;

    public List<NewRedpapersBean> getDatas() {
        return datas;
    }

    public void setDatas(List<NewRedpapersBean> datas) {
        this.datas = datas;
    }
}
