package com.alnevex.base.http.entity;

/**
 * 红包列表项. No screen reads its fields yet.
 */
public class RedPackageBean {
}
