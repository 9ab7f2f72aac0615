/*
 * CommRes subclass that adds one long vm field with a getter and a setter.
 */
package com.alnevex.base.http.entity;

public class SignRes extends CommRes {
	private long vm;

	public long getVm() {
		return vm;
	}

	public void setVm(long vm) {
		this.vm = vm;
	}

}
