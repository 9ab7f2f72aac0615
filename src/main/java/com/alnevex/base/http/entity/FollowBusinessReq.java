/*
 * Request holding cmd, opt and sid, all set by the one constructor; the constructor takes opt
 * before sid.
 */
package com.alnevex.base.http.entity;

/**
 * 关注
 * 
 * 
 */
public class FollowBusinessReq extends CommReq {

	/**
	 * 命令统一放在protocl 包里的BusinessCommand
	 */
	private String cmd;

	/**
	 *0是取消爱心 1 是爱心
	 */
	private int opt;

	/**
	 * 被关注的商家sid
	 */
	private long sid;



	/**
	 * opt is an int, so values other than the documented 0 and 1 pass through unchecked.
	 */
	public FollowBusinessReq(String cmd, int opt, long sid) {
		this.cmd = cmd;
		this.opt = opt;
		this.sid = sid;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}


}
