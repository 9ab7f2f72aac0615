/*
 * Request holding a command string, a long cfid and an int number; all three are given to the
 * constructor and can be changed later through setters.
 */
package com.alnevex.base.http.entity;

public class JoinReq extends CommReq {
	private String cmd;
	private long cfid;
	private int number;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public long getCfid() {
		return cfid;
	}

	public void setCfid(long cfid) {
		this.cfid = cfid;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * This class has no no-argument constructor, so every instance needs all three values. super()
	 * runs the CommReq constructor before the fields are assigned.
	 */
	public JoinReq(String cmd, long cfid, int number) {
		super();
		this.cmd = cmd;
		this.cfid = cfid;
		this.number = number;
	}

}
