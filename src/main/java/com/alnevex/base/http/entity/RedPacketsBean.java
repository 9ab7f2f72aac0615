/*
 * Serializable holder for one red packet entry: a rid, amounts, counts, two times, a state and a
 * title, each a plain field with a getter and a setter. Because it is Serializable, it can be
 * stored whole in an Android Bundle or Intent extra.
 */
package com.alnevex.base.http.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields changes that id, and previously serialized copies then fail to read back.
 */
public class RedPacketsBean implements Serializable {
	private long createtime;
	private int n_get;
	private long n_money;
	private long n_num;
	private long rid;
	private long vtime;

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getN_get() {
		return n_get;
	}

	public void setN_get(int n_get) {
		this.n_get = n_get;
	}

	public long getN_money() {
		return n_money;
	}

	public void setN_money(long n_money) {
		this.n_money = n_money;
	}

	public long getN_num() {
		return n_num;
	}

	public void setN_num(long n_num) {
		this.n_num = n_num;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public long getVtime() {
		return vtime;
	}

	public void setVtime(long vtime) {
		this.vtime = vtime;
	}

	/**
	 * state and title are declared after the accessors above, but they are part of the same
	 * serialized form as the other fields.
	 */
	private int state;
	private String title;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
