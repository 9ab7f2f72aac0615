/*
 * Stand-in for the WeChat SDK: receives what IWXAPI.handleIntent reads from an intent of the
 * WeChat app (a request of WeChat, or its answer to a request of the app).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
