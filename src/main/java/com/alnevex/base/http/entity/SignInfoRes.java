/*
 * Response carrying sign data for a sid: a status, a button name, an icon and a cover, several
 * amount and count fields, and a retmessage string, each with a plain getter and setter. No field
 * is derived from another, so each value is whatever was last set.
 */
package com.alnevex.base.http.entity;

public class SignInfoRes extends CommRes {

	private long sid;
	private int status;
	private String btnname;
	private String btnicon;
	private String cover;
	/**
	 * n_money, n_base, n_inc and min_base are long, while min_money and the two sums are int.
	 * Values above Integer.MAX_VALUE fit only in the long fields.
	 */
	private long n_money;
	private long n_base;
	private long n_inc;
	private int n_daysum;
	private int n_sum;
	private long min_base;
	private int min_money;
	/**
	 * retmessage is declared on this class itself, with its own getter and setter.
	 */
	private String retmessage;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getMin_base() {
		return min_base;
	}

	public void setMin_base(long min_base) {
		this.min_base = min_base;
	}

	public int getMin_money() {
		return min_money;
	}

	public void setMin_money(int min_money) {
		this.min_money = min_money;
	}

	public long getN_base() {
		return n_base;
	}

	public void setN_base(long n_base) {
		this.n_base = n_base;
	}

	public int getN_daysum() {
		return n_daysum;
	}

	public void setN_daysum(int n_daysum) {
		this.n_daysum = n_daysum;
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

	public int getN_sum() {
		return n_sum;
	}

	public void setN_sum(int n_sum) {
		this.n_sum = n_sum;
	}

	public String getRetmessage() {
		return retmessage;
	}

	public void setRetmessage(String retmessage) {
		this.retmessage = retmessage;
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
