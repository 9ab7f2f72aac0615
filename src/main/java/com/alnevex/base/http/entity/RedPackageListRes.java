/*
 * CommRes subclass that wraps a list of RedPacketsBean entries in datas; the list stays null until
 * it is set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class RedPackageListRes extends CommRes {
	private List<RedPacketsBean> datas;

	public List<RedPacketsBean> getDatas() {
		return datas;
	}

	public void setDatas(List<RedPacketsBean> datas) {
		this.datas = datas;
	}

}
