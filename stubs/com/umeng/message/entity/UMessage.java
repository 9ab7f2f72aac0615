/*
 * Stand-in for the Umeng push SDK (a server): one message pushed to the app. A custom message
 * carries the app's own payload in custom.
 */
package com.umeng.message.entity;

public class UMessage {

    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
