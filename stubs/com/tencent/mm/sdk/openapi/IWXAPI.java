/*
 * Stand-in for the WeChat pay SDK (billing): the app's handle on the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * sendReq takes only a PayReq here; the SDK's takes any BaseReq.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands the request to the WeChat app; true when it was taken. */
    boolean sendReq(PayReq req);

    /** Reads the WeChat app's answer from the intent's extras and hands it to handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
