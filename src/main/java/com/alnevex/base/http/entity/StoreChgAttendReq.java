/*
 * Request whose command is fixed at construction. sid, three long amounts, the button name, icon,
 * cover and status are all filled in later through setters.
 */
package com.alnevex.base.http.entity;

public class StoreChgAttendReq extends CommReq {

	private String cmd;
	private long sid;
	private long n_inc;
	private long n_base;
	private long n_money;
	private String btnname;
	private String btnicon;
	private String cover;
	/**
	 * status is an int with no range check here, so setStatus stores any value as given.
	 */
	private int status;

	/**
	 * This is the only constructor and takes just cmd. Numeric fields start at zero and strings at
	 * null, and any field never set keeps that default.
	 */
	public StoreChgAttendReq(String cmd) {
		super();
		this.cmd = cmd;
	}

	public String getBtnicon() {
		return btnicon;
	}

	public void setBtnicon(String btnicon) {
		this.btnicon = btnicon;
	}

	public String getBtnname() {
		return btnname;
	}

	public void setBtnname(String btnname) {
		this.btnname = btnname;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getN_base() {
		return n_base;
	}

	public void setN_base(long n_base) {
		this.n_base = n_base;
	}

	public long getN_inc() {
		return n_inc;
	}

	public void setN_inc(long n_inc) {
		this.n_inc = n_inc;
	}

	public long getN_money() {
		return n_money;
	}

	public void setN_money(long n_money) {
		this.n_money = n_money;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
