/*
 * Request describing sign settings for a sid: a command, a button name, an icon, a cover, an
 * enabled flag and three int amounts. The five-argument constructor sets only the command, sid and
 * amounts, leaving the button strings null and enabled false until setters run. The no-argument
 * constructor leaves every field at its default.
 */
package com.alnevex.base.http.entity;

public class SignInfoReq extends CommReq {
	private long sid;
	private String btnname;
	private String btnicon;
	private String cover;
	private boolean enabled;
	private int n_money;
	private int n_base;
	private String cmd;
	private int n_inc;

	public SignInfoReq(String cmd, long sid, int n_money, int n_base, int n_inc) {
		super();
		// The fields are assigned in a different order than they are declared. This has no effect,
		// because no field depends on another.
		this.sid = sid;
		this.cmd = cmd;
		this.n_money = n_money;
		this.n_base = n_base;
		this.n_inc = n_inc;
	}

	public SignInfoReq() {
		super();
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getBtnname() {
		return btnname;
	}

	public void setBtnname(String btnname) {
		this.btnname = btnname;
	}

	public String getBtnicon() {
		return btnicon;
	}

	public void setBtnicon(String btnicon) {
		this.btnicon = btnicon;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getN_money() {
		return n_money;
	}

	public void setN_money(int n_money) {
		this.n_money = n_money;
	}

	public int getN_base() {
		return n_base;
	}

	public void setN_base(int n_base) {
		this.n_base = n_base;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public int getN_inc() {
		return n_inc;
	}

	public void setN_inc(int n_inc) {
		this.n_inc = n_inc;
	}

}
