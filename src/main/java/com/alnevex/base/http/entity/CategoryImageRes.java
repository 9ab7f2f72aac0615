/*
 * Adds to CommRes a list of CategoryHomeBean entries, datas, left null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class CategoryImageRes extends CommRes {
    private List<CategoryHomeBean> datas;

    public List<CategoryHomeBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CategoryHomeBean> datas) {
        this.datas = datas;
    }
}
