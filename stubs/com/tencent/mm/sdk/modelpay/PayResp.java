/*
 * Stand-in for the WeChat pay SDK (billing): the WeChat app's answer to a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
