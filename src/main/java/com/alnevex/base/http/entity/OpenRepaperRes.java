/*
 * CommRes subclass that adds a long vm and an int state, both plain fields with getters and
 * setters.
 */
package com.alnevex.base.http.entity;

public class OpenRepaperRes extends CommRes {
	private long vm;

	public long getVm() {
		return vm;
	}

	public void setVm(long vm) {
		this.vm = vm;
	}

	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
