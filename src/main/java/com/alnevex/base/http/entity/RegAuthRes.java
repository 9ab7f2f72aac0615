package com.alnevex.base.http.entity;

/**
 * 注册返回
 */
public class RegAuthRes extends CommRes {
}
