/*
 * Stand-in for the Umeng share service (sign-in/share service): the shared item a share result
 * refers to (its link).
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String url;

    public SocializeEntity(String url) {
        this.url = url;
    }
}
