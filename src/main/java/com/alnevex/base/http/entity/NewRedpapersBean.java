/*
 * Plain data holder that pairs a long rid with a store string, each with a getter and a setter.
 */
package com.alnevex.base.http.entity;

public class NewRedpapersBean {

	private long rid;
	private String store;

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}
}
