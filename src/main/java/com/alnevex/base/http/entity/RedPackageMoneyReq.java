/*
 * Request carrying a command, two long amounts and an int opt. It can be built empty and filled
 * through setters, or filled all at once by the four-argument constructor.
 */
package com.alnevex.base.http.entity;

public class RedPackageMoneyReq extends CommReq {
	/**
	 * Leaves cmd null and all numbers at zero until the setters run.
	 */
	public RedPackageMoneyReq() {

	}

	private String cmd;
	private long n_money;
	private long n_per;
	private int opt;

	public RedPackageMoneyReq(String cmd, long n_money, long n_per, int opt) {
		super();
		this.cmd = cmd;
		this.n_money = n_money;
		this.n_per = n_per;
		this.opt = opt;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public long getN_money() {
		return n_money;
	}

	public void setN_money(long n_money) {
		this.n_money = n_money;
	}

	public long getN_per() {
		return n_per;
	}

	public void setN_per(long n_per) {
		this.n_per = n_per;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

}
