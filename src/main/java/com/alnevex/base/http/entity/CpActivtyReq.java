/*
 * Request holding cmd, sid and iid, all set by the one constructor and then reachable through
 * getters, setters and the inherited toJson.
 */
package com.alnevex.base.http.entity;

/**
 * 领取
 * 
 * 
 */
public class CpActivtyReq extends CommReq {

	/**
	 * 命令统一放在protocl 包里的BusinessCommand
	 */
	private String cmd;

	/**
	 * 商家号
	 */
	private long sid;

	/**
	 * 领取应用
	 */
	private long iid;

	/**
	 * No default constructor exists, so every instance needs all three values up front.
	 */
	public CpActivtyReq(String cmd, long sid, long iid) {
		this.cmd = cmd;
		this.sid = sid;
		this.iid = iid;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public long getIid() {
		return iid;
	}

	public void setIid(long iid) {
		this.iid = iid;
	}

}
