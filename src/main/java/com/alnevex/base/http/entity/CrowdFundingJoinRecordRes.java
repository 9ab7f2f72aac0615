/*
 * Adds to CommRes a cfid and a list of CrowdFundingJoinBean entries in datas; both keep defaults,
 * 0 and null, until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class CrowdFundingJoinRecordRes extends CommRes {
    private long cfid;
    private List<CrowdFundingJoinBean> datas;

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public List<CrowdFundingJoinBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CrowdFundingJoinBean> datas) {
        this.datas = datas;
    }
}
