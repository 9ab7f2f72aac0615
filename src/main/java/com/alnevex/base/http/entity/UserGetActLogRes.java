/*
 * Response extending CommRes with a list of UserRecordBean items in datas, null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class UserGetActLogRes extends CommRes {
    private List<UserRecordBean> datas;

    public List<UserRecordBean> getDatas() {
        return datas;
    }

    public void setDatas(List<UserRecordBean> datas) {
        this.datas = datas;
    }
}
