/*
 * Adds to CommRes a cfid and a list of CfPastAnnouncedInfoBean entries; cfid is 0 and datas null
 * until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 获取往期众筹结果
 * 
 */
public class CfaGetWinnerListRes extends CommRes {

	private long cfid;
	private List<CfPastAnnouncedInfoBean> datas;

	public long getCfid() {
		return cfid;
	}

	public void setCfid(long cfid) {
		this.cfid = cfid;
	}

	public List<CfPastAnnouncedInfoBean> getDatas() {
		return datas;
	}

	public void setDatas(List<CfPastAnnouncedInfoBean> datas) {
		this.datas = datas;
	}
}
