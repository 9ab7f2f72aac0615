package com.alnevex.base.http.entity;

/**
 * 热门商家列表项. No screen reads its fields yet.
 */
public class BusinessBean {
}
