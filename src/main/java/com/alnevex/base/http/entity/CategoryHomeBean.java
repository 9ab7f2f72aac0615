package com.alnevex.base.http.entity;

/**
 * 首页分类图片项. No screen reads its fields yet.
 */
public class CategoryHomeBean {
}
