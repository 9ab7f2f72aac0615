/*
 * Stand-in for the WeChat pay SDK (billing): a payment request, filled in by the app from the
 * order its server created.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
