/*
 * Adds to CommRes a list of CrowdFundingInfoBean entries, datas, which stays null until a setter
 * fills it.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 获取用户自己参与的众筹列表
 */
public class CfaGetJoinedListRes extends CommRes {
    private List<CrowdFundingInfoBean> datas;

    public List<CrowdFundingInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CrowdFundingInfoBean> datas) {
        this.datas = datas;
    }

}
