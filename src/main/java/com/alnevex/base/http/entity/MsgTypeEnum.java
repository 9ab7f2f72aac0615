/*
 * Maps three message kinds to the fixed int codes 2, 3 and 8, which getTypeValue returns.
 */
package com.alnevex.base.http.entity;

public enum MsgTypeEnum {
	/**
	 * 关注
	 */
	FOLLOW(2),
	/**
	 * 系统
	 */
	SYSTEM(3),

	/**
	 * 收到红包消息
	 */
	RED_PACKET(8);
	private int type;

	MsgTypeEnum(int type) {
		this.type = type;
	}

	public int getTypeValue() {

		return this.type;
	}
}
