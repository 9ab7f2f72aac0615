package com.alnevex.base.http.entity;

/**
 * 兑换记录项. No screen reads its fields yet.
 */
public class MallOrderInfoBean {
}
