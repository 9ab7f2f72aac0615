/*
 * Login reply that adds the user's uid and token to the cmd, ret and msg from CommRes.
 */
package com.alnevex.base.http.entity;

/**
 * 登录返回
 */
public class LoginRes extends CommRes {
    private long uid;
    private String token;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
