/*
 * Base for request objects; toJson passes the runtime subclass instance to AppUtil.toJson.
 */
package com.alnevex.base.http.entity;

import app.util.AppUtil;

/**
 * 网络请求基类
 * 
 */
public class CommReq {

	public CommReq() {
	}

	/**
	 * 
	 * 将当前对象转换为json字符串
	 * 
	 * @return json字符串
	 */
	public String toJson() {
		return AppUtil.toJson(this);
	}

}
