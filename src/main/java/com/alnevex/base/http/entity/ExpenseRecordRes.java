/*
 * Adds to CommRes a list of ExpenseRecordBean entries, datas, left null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class ExpenseRecordRes extends CommRes {
    private List<ExpenseRecordBean> datas;

    public List<ExpenseRecordBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ExpenseRecordBean> datas) {
        this.datas = datas;
    }
}
