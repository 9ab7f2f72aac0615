/*
 * Groups a name, a selNum count and a list of PrecisePushSubBean children. selNum is stored on its
 * own and is not derived from subList, so changing the list does not update it.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class PrecisePushParentBean {
	private String name;
	private int selNum;
	private List<PrecisePushSubBean> subList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PrecisePushSubBean> getSubList() {
		return subList;
	}

	public void setSubList(List<PrecisePushSubBean> subList) {
		this.subList = subList;
	}

	public int getSelNum() {
		return selNum;
	}

	public void setSelNum(int selNum) {
		this.selNum = selNum;
	}
}
