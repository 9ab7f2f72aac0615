/*
 * List response with its own cmd and ret fields and a list of ZeroSecKillBean entries. Unlike most
 * responses here, it does not extend CommRes.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class SkaGetListRes {

	private String cmd;
	private int ret;
	private List<ZeroSecKillBean> datas;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public List<ZeroSecKillBean> getDatas() {
		return datas;
	}

	public void setDatas(List<ZeroSecKillBean> datas) {
		this.datas = datas;
	}


}
