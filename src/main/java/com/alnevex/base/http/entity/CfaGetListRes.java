/*
 * Same shape as the joined list response: CommRes plus a CrowdFundingInfoBean list, datas, that is
 * null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 获取众筹列表
 *
 */
public class CfaGetListRes extends CommRes {
    private List<CrowdFundingInfoBean> datas;

    public List<CrowdFundingInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CrowdFundingInfoBean> datas) {
        this.datas = datas;
    }

}
