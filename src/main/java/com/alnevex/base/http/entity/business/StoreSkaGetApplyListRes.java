/*
 * Response carrying, beyond the common CommRes fields, a datas list of SecKillActivityInfoBean
 * entries for the merchant's applied activities, both pending and in effect.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommRes;

import java.util.List;

/**
 *    获取商家申请的活动列表（包括申请中和已生效的）响应实体
 */
public class StoreSkaGetApplyListRes extends CommRes {
    private List<SecKillActivityInfoBean> datas;

    public List<SecKillActivityInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<SecKillActivityInfoBean> datas) {
        this.datas = datas;
    }
}
