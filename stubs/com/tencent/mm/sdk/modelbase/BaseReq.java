/*
 * Stand-in for the WeChat SDK: a request that the WeChat app sends to the app. The stand-in sends
 * none; the type is here for IWXAPIEventHandler.onReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
