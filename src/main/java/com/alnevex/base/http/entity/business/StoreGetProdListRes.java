/*
 * Response carrying, beyond the common CommRes fields, a datas list with one
 * SecKillProductInfoBean per product of in-effect flash-sale activities.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommRes;

import java.util.List;

/**
 *    获取已生效的秒杀活动商家的商品列表响应实体
 */
public class StoreGetProdListRes extends CommRes {
    private List<SecKillProductInfoBean> datas;

    public List<SecKillProductInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<SecKillProductInfoBean> datas) {
        this.datas = datas;
    }
}
