/*
 * Stand-in for the WeChat SDK: the WeChat app's answer to a request of the app.
 * errCode is ERR_OK (0) on success.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_OK = 0;

    public int errCode;
}
