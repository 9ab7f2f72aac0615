/*
 * CommRes subclass that wraps a list of ZskLuckInfo entries in datas, which stays null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class SkaGetLuckyListRes extends CommRes {

	private List<ZskLuckInfo> datas;

	public List<ZskLuckInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<ZskLuckInfo> datas) {
		this.datas = datas;
	}
}
